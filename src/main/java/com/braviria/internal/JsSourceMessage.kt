/*
 * An AdEvent in the JS category, built with null as its second argument.
 */
package com.braviria.internal

internal class JsSourceMessage : AdEvent(EventCategory.JS, null)
