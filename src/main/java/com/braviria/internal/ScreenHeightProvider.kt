/*
 * Reads the display height in pixels on each call and returns it as text.
 */
package com.braviria.internal

internal class ScreenHeightProvider(private val owner: ScreenMetricsHolder) : () -> String {

    override fun invoke(): String =
        owner.context.resources.displayMetrics.heightPixels.toString()
}
