/*
 * Builds the log text for a blocked WebView URL change, printing null when there is no URI.
 */
package com.braviria.internal

import android.net.Uri

internal class BlockedUrlMessage(
    private val uri: Uri?,
) : () -> String {

    override fun invoke(): String {
        return "WebViewClient: changing url is blocked: $uri"
    }
}
