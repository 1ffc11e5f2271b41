/*
 * Handles a failed caching attempt by reporting the unwrapped error under the session's bid id,
 * applying a CACHE_ERROR display decision and then removing the cached session.
 */
package com.braviria.internal

internal suspend fun AdsPrefetcher.onCachingError(error: Exception, session: AdInfo, adUnitId: String) {
    val bidId = session.bidId
    val realError = error.unwrapCancellation()
    reportError(
        bidId,
        AdDownloadException(bidId, realError)
    )
    applyDisplayDecision(adUnitId, session.serverPayload, session.lossUrls, DisplayDecision.CACHE_ERROR)
    cleanupCachedSession(adUnitId)
}
