/*
 * Public event type with no payload, tagged with the native category.
 */
package com.braviria.internal

class NativeEvent : AdEvent(EventCategory.NATIVE)
