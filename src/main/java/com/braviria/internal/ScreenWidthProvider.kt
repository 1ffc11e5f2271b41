/*
 * Returns the current display width in pixels as a decimal string, read fresh on every call.
 */
package com.braviria.internal

internal class ScreenWidthProvider(
    private val host: DeviceInfo
) : Function0<String> {
    override fun invoke(): String {
        return host.context.resources.displayMetrics.widthPixels.toString()
    }
}
