/*
 * Native-category event carrying both the configured orientation and the exact screen orientation.
 */
package com.braviria.internal

internal class OrientationChangeEvent(
    val orientation: ConfigOrientation,
    val exactOrientation: ScreenOrientation,
): AdEvent(EventCategory.NATIVE)
