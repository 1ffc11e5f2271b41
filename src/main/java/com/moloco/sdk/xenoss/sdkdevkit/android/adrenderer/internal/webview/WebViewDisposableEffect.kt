/*
 * DisposableEffect body that does nothing at setup. When the effect leaves composition or its keys
 * change, it calls destroyWebView on the held WebView.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.webkit.WebView

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

internal class WebViewDisposableEffect(
    private val webView: WebView,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(
        disposableEffectScope: DisposableEffectScope,
    ): DisposableEffectResult = with(disposableEffectScope) {
        onDispose { webView.destroyWebView() }
    }
}
