/*
 * Calls prefetchIfStale on the scope's prefetcher and logs any exception to the ADS channel
 * instead of letting it escape.
 */
package com.braviria.internal

internal class RepositoryRefreshJob(private val repository: AdsCoroutineScope) {
    suspend fun refresh() {
        try {
            repository.repository.prefetchIfStale()
        } catch (e: Exception) {
            LogChannel.ADS.error(e, RefreshFailureMessage)
        }
    }
}
