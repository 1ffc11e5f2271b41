/*
 * Lazily builds the log line announcing a load from a URL into a file.
 */
package com.braviria.internal

import java.io.File
import java.net.URL

internal class FileLoadStartedMessage(private val url: URL, private val file: File) : () -> String {
    override fun invoke(): String = "Started loading file from: $url to $file"
}
