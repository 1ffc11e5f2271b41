/*
 * Filename filter that accepts exactly "index.html" and ignores the directory.
 */
package com.braviria.internal

import java.io.File

internal object IndexHtmlFileFilter : (File, String) -> Boolean {
    override fun invoke(directory: File, fileName: String): Boolean = fileName == "index.html"
}
