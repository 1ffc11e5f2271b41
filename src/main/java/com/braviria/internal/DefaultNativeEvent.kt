/*
 * An AdEvent in the NATIVE category, with null as its second constructor argument.
 */
package com.braviria.internal

internal class DefaultNativeEvent : AdEvent(
    EventCategory.NATIVE,
    null,
)
