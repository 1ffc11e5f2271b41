package com.braviria.internal

/**
 * Lazily builds a log message with the URL given to onCreateWindow.
 */
internal class WindowUrlLogMessage(private val url: String) : Function0<String> {
    override fun invoke(): String = "WebChromeClient#onCreateWindow got url: $url"
}
