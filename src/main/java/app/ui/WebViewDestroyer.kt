/*
 * Tears down a WebView: it stops loading, clears the render process client on newer systems, loads
 * a blank page and then destroys the view. Any Throwable is caught and ignored.
 */
package app.ui

import android.os.Build
import android.webkit.WebView

class WebViewDestroyer(
    private val webView: WebView
) : Runnable {
    override fun run() {
        try {
            webView.stopLoading()
            // setWebViewRenderProcessClient only exists from API 29, so older systems skip this
            // step.
            if (Build.VERSION.SDK_INT >= 29) {
                webView.setWebViewRenderProcessClient(null)
            }
            webView.loadUrl("about:blank")
            webView.destroy()
        } catch (e: Throwable) {
        }
    }
}
