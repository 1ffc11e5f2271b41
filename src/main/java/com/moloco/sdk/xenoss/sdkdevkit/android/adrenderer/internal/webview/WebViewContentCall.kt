/*
 * Composable lambda that draws WebViewContent with the WebView, modifier and params fixed at
 * construction. It fits where a composable with no arguments is expected.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.webkit.WebView

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.RenderParams

private class WebViewContentCall(
    private val webView: WebView,
    private val modifier: Modifier,
    private val params: RenderParams,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        WebViewContent(webView, modifier, params)
    }
}
