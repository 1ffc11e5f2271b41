/*
 * Serves advertising-id info from a cache: Play services availability is checked once, lazily, and
 * fetch runs AdvertisingIdFetcher on the background dispatcher only when services exist and
 * nothing is cached; otherwise it returns the cache.
 */
package com.braviria.internal

import android.content.Context
import kotlinx.coroutines.withContext

/**
 * Provides the advertising id and the limit-ad-tracking flag when Google Play services are available.
 */
internal class AdIdProvider(val context: Context) : AdIdSource {
    private val isGmsAvailable = lazy(IsGoogleAdsAvailableLambda(this))
    override fun isAvailable(): Boolean = isGmsAvailable.value

    @Volatile
    var cachedInfo: AdIdInfo? = null

    override suspend fun fetch(): AdIdInfo? = when {
        isGmsAvailable.value && cachedInfo == null ->
            withContext(AdScheduler.backgroundDispatcher.value) { AdvertisingIdFetcher(this@AdIdProvider)() }
        else -> cachedInfo
    }

    fun getAdvertisingId(): String? = cachedInfo?.advertisingId
    /**
     * With nothing cached, tracking counts as limited.
     */
    fun isLimitAdTrackingEnabled(): Boolean = cachedInfo?.limitAdTrackingEnabled ?: true
}
