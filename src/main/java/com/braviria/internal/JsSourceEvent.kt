/*
 * Ad event in the JS category, carrying no flags or other data.
 */
package com.braviria.internal

internal class JsSourceEvent : AdEvent(EventCategory.JS, null)
