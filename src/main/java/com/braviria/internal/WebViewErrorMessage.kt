/*
 * Supplies fixed message text for a failed isWebViewAvailable check.
 */
package com.braviria.internal

internal object WebViewErrorMessage : () -> String {
    override operator fun invoke() = "isWebViewAvailable failed"
}
