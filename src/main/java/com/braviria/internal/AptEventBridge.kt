/*
 * Turns event calls from web page JavaScript into analytics events sent through the view model.
 * When attached, it launches CollectFlowLambda in the view model's scope, together with
 * NativeEventFilter and this bridge.
 */
package com.braviria.internal

import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.lifecycle.viewModelScope
import java.util.UUID
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

internal class AptEventBridge : EventListener("APTEventAndroid", "AptEvent") {

    @JavascriptInterface
    @Throws(JSONException::class)
    fun triggerEvent(name: String, params: String?, timestamp: Long, appId: String?) {
        // A null appId is replaced by a fresh random UUID, and a timestamp of zero or below
        // becomes the current time; malformed params JSON throws JSONException back to the caller.
        viewModel.sendEvent(
            AnalyticsEvent(
                name,
                appId ?: UUID.randomUUID().toString(),
                if (timestamp <= 0) System.currentTimeMillis() else timestamp,
                params?.let { JSONObject(it).toLinkedMap() },
            )
        )
    }

    override fun attach(webView: WebView, webViewClient: StateHolder, viewModel: AdViewModel) {
        super.attach(webView, webViewClient, viewModel)
        val nativeEventFilter = NativeEventFilter
        viewModel.viewModelScope.launch {
            CollectFlowLambda(viewModel, nativeEventFilter, this@AptEventBridge).run()
        }
    }
}
