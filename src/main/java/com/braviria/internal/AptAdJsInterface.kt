/*
 * Exposes ad controls to page JavaScript in a WebView. Each @JavascriptInterface method either
 * reads a value from the view model or forwards an event to it. attach first runs the base attach,
 * then starts collecting the view model's events and observing its state flow with this listener.
 * WebView calls these methods on a background thread, so an error event meant for the page is
 * posted through the main handler.
 */
package com.braviria.internal

import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class AptAdJsInterface : EventListener("APTAdAndroid", "APTAd") {

    override val eventClasses = listOf(
        AptErrorResult::class, NativeEvent::class, DefaultNativeEvent::class,
        OrientationChangeEvent::class,
        UrlEvent::class
    )

    override fun attach(webView: WebView, webViewClient: StateHolder, viewModel: AdViewModel) {
        super.attach(webView, webViewClient, viewModel)
        // Both collectors run in viewModelScope, so they stop when the view model is cleared.
        viewModel.viewModelScope.launch { viewModel.collectEvents(this@AptAdJsInterface) }
        viewModel.viewModelScope.launch { viewModel.observeStateFlow(this@AptAdJsInterface) }
    }

    @JavascriptInterface
    fun getIdBid(): String = viewModel.idBid

    //Orientation props
    @JavascriptInterface
    fun getOrientation(): Int = viewModel.orientation.value

    @JavascriptInterface
    fun getExactOrientation(): Int = viewModel.exactOrientation.value

    @JavascriptInterface
    fun setOrientation(value: Int) {
        try {
            // Matching is by ordinal, so 0 selects the first ConfigOrientation entry, and
            // reordering the entries changes what each integer from the page means.
            val orientation = ConfigOrientation.entries.find { it.ordinal == value }
                ?: throw IllegalArgumentException("Unknown orientation: $value")
            viewModel.onEvent(OrientationSourceEvent(orientation))
        } catch (e: Exception) {
            val msg = "APTAd setOrientation failed, cause: ${e.message}"
            val event = ErrorEvent(msg, 10010)
            LogChannel.ADS.error(e) { msg }
            // The error is reported back to the page on the main thread
            SdkThreading.mainHandler.post { sendEvent(event) }
        }
    }

    @JavascriptInterface
    fun closeAd() {
        // Closing is signalled as a JS-sourced AptErrorResult with no exception.
        viewModel.onEvent(AptErrorResult(ScriptSourceType.JS, null))
    }

    @JavascriptInterface
    fun open(uri: String) {
        viewModel.onEvent(OpenUrlEvent(uri))
    }

    @JavascriptInterface
    fun openBackground(uri: String, headers: Boolean, timeout: Int) {
        val vm = viewModel
        // Returns to the page at once, while the open runs later in viewModelScope on the same
        // captured vm with the given headers flag and timeout.
        vm.viewModelScope.launch {
            vm.openBackgroundUrlSuspend(uri, headers, timeout)
        }
    }

    @JavascriptInterface
    fun onClickThrough() {
        viewModel.onEvent(JsSourceEvent())
    }
}
