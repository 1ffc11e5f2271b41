/*
 * Turns WebView callbacks into three hot shared flows for coroutines elsewhere to collect. Each
 * flow keeps no replay and ten buffer slots, and the callbacks emit with tryEmit so they never
 * suspend the WebView thread: events sent while no one collects are lost, and once a slow
 * collector lets a buffer fill, further events are dropped.
 */
package com.braviria.internal

import android.net.Uri
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.webkit.WebViewAssetLoader
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Serves requests to the asset domain through the asset loader, blocks all navigation and
 * exposes page-finished, render-crash and navigation events as shared flows.
 */
internal class StateHolder(private val assetLoader: WebViewAssetLoader) : WebViewClient() {

    /**
     * Pairs the WebView with the finished URL so collectors know which view loaded.
     */
    private val pageFinishedSignal = MutableSharedFlow<Pair<WebView, String>>(extraBufferCapacity = 10)

    val pageFinishedEvents = pageFinishedSignal.asSharedFlow()

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)

        pageFinishedSignal.tryEmit(view to url)
    }

    private val renderCrashSignal = MutableSharedFlow<String>(extraBufferCapacity = 10)
    val renderCrashEvents = renderCrashSignal.asSharedFlow()
    private val navigationSignal = MutableSharedFlow<Uri>(extraBufferCapacity = 10)
    val navigationEvents = navigationSignal.asSharedFlow()

    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        // A genuine crash yields true; a null detail, or a renderer the system killed, yields
        // false.
        val message = "WebViewClient Chromium process crashed - detail.didCrash(): " +
            (detail != null && detail.didCrash())

        LogChannel.ADS.warn(null, RenderProcessGoneMessage(message))

        renderCrashSignal.tryEmit(message)
        // Returning true tells WebView the loss was handled, so the app process is not terminated.
        return true
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? =
        request.url.let { uri ->
            when (uri.authority) {
                // Only the loader's default asset domain is served locally; other hosts get
                // default handling.
                WebViewAssetLoader.DEFAULT_DOMAIN -> assetLoader.shouldInterceptRequest(uri)
                else -> super.shouldInterceptRequest(view, request)
            }
        }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        val link = request?.url
        LogChannel.ADS.debug(BlockedUrlMessage(link))

        // All navigation is blocked; the link is only reported to observers
        if (link != null) {
            navigationSignal.tryEmit(link)
        }
        return true
    }
}
