package com.braviria.internal

import com.braviria.ads.AdRequest
import kotlinx.coroutines.coroutineScope

/**
 * Waits for the pending jobs of [storage], then creates the cache for the requested bid.
 *
 * @param request The [AdRequest] the bid is created for.
 * @param listener The [AdPrefetchListener] passed to the [PrefetchCacheCreator].
 */
internal class PrefetchCoordinator(
    private val request: AdRequest,
    private val listener: AdPrefetchListener,
    private val storage: EventStore
) {

    /**
     * Processing already started jobs [EventStore.adsJob], [EventStore.prefetchJob], and finally
     * the job of a created [PrefetchCacheCreator].
     */
    suspend fun run(): Bid {
        // Wait all pending processes
        storage.adsJob.join()
        // Both jobs must finish first, because the creator reads the ads and prefetch directories
        // they work on.
        storage.prefetchJob.join()

        // Create the specific one
        return coroutineScope {
            // The scope ties the creator's parallel downloads to this call.
            PrefetchCacheCreator(request, listener, storage).run()
        }
    }
}
