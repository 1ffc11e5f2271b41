package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.RenderParams

/** Shows [webView] in a container of its own; the web view is destroyed when this leaves the composition. */
@Composable
internal fun WebViewContent(webView: WebView, modifier: Modifier, params: RenderParams?) {
    AndroidView(factory = WebViewContainerFactory(webView), modifier = modifier)
    // Keyed on webView, so a different web view disposes the old effect, destroying the old view.
    DisposableEffect(webView, effect = WebViewDisposableEffect(webView))
}

/** Takes the web view out of its parent and destroys it. */
internal fun WebView.destroyWebView() {
    (parent as? ViewGroup)?.removeView(this)
    // Detached from its parent first, so no view tree keeps the destroyed web view.
    destroy()
}
