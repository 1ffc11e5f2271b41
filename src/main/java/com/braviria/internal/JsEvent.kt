/*
 * Event type with no payload, tagged with the JS category.
 */
package com.braviria.internal

internal class JsEvent : AdEvent(EventCategory.JS)
