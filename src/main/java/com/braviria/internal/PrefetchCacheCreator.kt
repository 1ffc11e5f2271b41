package com.braviria.internal

import com.braviria.ads.AdRequest
import com.braviria.internal.LogChannel.CORE
import java.io.File
import java.io.IOException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlin.io.FileAlreadyExistsException
import kotlin.io.NoSuchFileException

/**
 * Creates the cache directory of a bid for [request] and caches the items of its config.
 *
 * @param request The [AdRequest] the config is fetched for.
 * @param listener The [AdPrefetchListener] passed to the created [Bid].
 */
internal class PrefetchCacheCreator(
    private val request: AdRequest,
    private val listener: AdPrefetchListener,
    private val storage: EventStore
) {

    /**
     * Processing the config after fetching by [fetchConfig].
     * Creating needed directory and caching the items attached to the config.
     *
     * @return [Bid] includes all needed information if success.
     */
    suspend fun run(): Bid {
        val config = fetchConfig()
        val id = config.bidId

        // An existing directory for this id throws here, outside the try, so the failure handler
        // never runs for it.
        val directory = File(storage.adsDirectory, id).apply {
            if (exists()) {
                throw FileAlreadyExistsException(this, reason = "Cache is already exist for: $id")
            }
        }

        val bid = Bid(id, listener, BidAssets(config))
        try {
            if (!directory.exists()) {
                if (!directory.mkdirs()) {
                    throw NoSuchFileException(directory, reason = "Couldn't create directory for: $id.")
                }
            }
            val currentPrefetchDirectory = storage.prefetchDirectory
            // Shared prefetch resources are copied into the bid directory; when the shared
            // directory is absent, caching continues without them.
            if (currentPrefetchDirectory.exists()) {
                // A thrown IOException and a false result both end in the same
                // NoSuchFileException.
                val copied = try {
                    currentPrefetchDirectory.copyRecursively(directory)
                } catch (e: IOException) {
                    CORE.error(e, CacheCopyErrorMessage)
                    false
                }
                if (!copied) {
                    throw NoSuchFileException(
                        storage.prefetchDirectory,
                        reason = "Couldn't copy prefetch resources for: $id"
                    )
                }
            }

            File(directory, "data.json").writeText(config.originalJson.toString())

            val remote = storage.config.remoteConfig
            // Remote config values win; otherwise each item gets 4 retries and a timeout of
            // 120000.
            val retries = remote?.adCacheFileRequestRetries?.value ?: 4
            val timeout = remote?.adCacheFileRequestTimeout?.value ?: 120_000

            // Items download in parallel; the scope waits for all, and the first failure cancels
            // the rest and reaches the catch.
            coroutineScope {
                config.cacheItems.map { cacheItem ->
                    async(AptDispatchers.io.value) {
                        AssetDownloadTask(cacheItem, directory, storage, retries, timeout, id).run()
                    }
                }
            }.awaitAll()
        } catch (e: Exception) {
            // Cleanup must finish even when the scope has been cancelled
            withContext(NonCancellable) {
                PrefetchFailureHandler(e, storage, bid, id).run()
            }
            // The original error is rethrown after cleanup, so callers still see why prefetch
            // failed.
            throw e
        }

        return bid
    }

    private suspend fun fetchConfig(): PrefetchConfig = withContext(AptDispatchers.io.value) {
        PrefetchConfigFetcher(request, listener, storage)(this) as PrefetchConfig
    }
}
