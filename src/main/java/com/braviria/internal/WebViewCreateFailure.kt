package com.braviria.internal

import formatting.ThrowableFormatter

/**
 * Lazily builds a log message for an onCreateWebView failure, appending the throwable to a fixed
 * prefix.
 */
internal class WebViewCreateFailure(private val error: Throwable) : Function0<String> {
    override fun invoke(): String = ThrowableFormatter.appendThrowable(
        error,
        StringBuilder("WebChromeClient#onCreateWebView: failed with exception: ")
    )
}
