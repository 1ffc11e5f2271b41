/*
 * Lists the names of completed cache files, skipping subdirectories and files ending in ".tmp".
 */
package com.braviria.internal

import java.io.File

internal class ListCacheFilesTask(
    private val storage: CacheDirectory,
) {
    suspend operator fun invoke(): List<String> {
        // listFiles returns null for a missing or unreadable directory, and orEmpty turns that
        // into an empty list.
        return storage.cacheDir.value.listFiles(::isValidCacheFile)
            ?.map { it.name }
            .orEmpty()
    }

    private fun isValidCacheFile(
        file: File,
    ): Boolean {
        return file.isFile
                && file.exists()
                && !file.name.endsWith(".tmp")
    }
}
