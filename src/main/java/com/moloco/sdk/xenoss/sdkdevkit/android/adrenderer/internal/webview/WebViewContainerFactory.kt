/*
 * Each call with a Context wraps the held WebView in a new FrameLayout that fills its parent,
 * after making the WebView transparent and visible. The same WebView is added on every call, so it
 * must have no parent first, or Android's addView throws.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout

internal class WebViewContainerFactory(private val webView: WebView) : (Context) -> ViewGroup {
    override fun invoke(context: Context): ViewGroup {
        val container = FrameLayout(context)
        with(webView) {
            setBackgroundColor(Color.TRANSPARENT)
            visibility = View.VISIBLE
            container.addView(
                this,
                ViewGroup.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
        }
        return container
    }
}
