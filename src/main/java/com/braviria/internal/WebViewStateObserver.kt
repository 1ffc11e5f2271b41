/*
 * Hands each NativeSourceWrapper value to the bridge's onEvent, wrapped in a TimeChangeEvent.
 */
package com.braviria.internal

internal class WebViewStateObserver(private val bridge: VideoJavascriptBridge) :
    (NativeSourceWrapper) -> Unit {
    override fun invoke(event: NativeSourceWrapper) = bridge.onEvent(TimeChangeEvent(event))
}
