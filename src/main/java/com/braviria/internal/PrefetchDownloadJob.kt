package com.braviria.internal

import java.io.File

/**
 * PrefetchDownloadJob single task: downloads one resource into the prefetch directory and
 * stores the prefetch timestamp when the directory is not empty.
 */
internal class PrefetchDownloadJob(
    private val config: PrefetchResource,
    private val cache: AdsPrefetcher,
    private val maxRetries: Int,
    private val timeoutMillis: Long
) {

    suspend fun invoke() {
        val url = config.uri
        val prefetchFile = File(cache.getPrefetchDirectory(), config.name)

        cache.fileLoader.download(url, prefetchFile, maxRetries, timeoutMillis)

        // Stores the timestamp if the directory holds any file, even when this download left none.
        if (cache.getPrefetchDirectory().exists()) {
            // listFiles returns null when the path is not a directory or cannot be read.
            val files = cache.getPrefetchDirectory().listFiles()
            if (files != null && files.isNotEmpty()) {
                cache.prefsProvider
                    .value
                    .edit()
                    .putLong("prefetch_timestamp", System.currentTimeMillis())
                    .apply()
            }
        }
    }
}
