/*
 * AdEvent in the JS category that carries a ConfigOrientation value.
 */
package com.braviria.internal

internal class OrientationSourceEvent(val orientation: ConfigOrientation) :
    AdEvent(EventCategory.JS)
