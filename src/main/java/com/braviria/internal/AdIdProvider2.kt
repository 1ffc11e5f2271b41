package com.braviria.internal

import android.content.Context
import kotlinx.coroutines.withContext

internal class AdIdProvider2(
    val context: Context,
) : AdIdSource {

    @Volatile
    private var cachedInfo: AdIdInfo? = null

    private val playServicesAvailable by lazy(PlayServicesCheck(this))

    override val isAvailable get() = playServicesAvailable
    override val id get() = cachedInfo?.id
    /**
     * With nothing cached, the ID counts as limited, so callers treat it as restricted until info
     * exists.
     */
    override val isLimited get() = cachedInfo?.limited ?: true

    override suspend fun fetchAdId(): AdIdInfo? {
        // Fetches only when Play Services are present and nothing is cached; otherwise returns the
        // cached value, which may be null.
        if (playServicesAvailable && cachedInfo == null) return withContext(AdScheduler.dispatcher) {
            if (cachedInfo == null) {
                val adIdFetcher = AdvertisingIdFetcher2(context)
                return@withContext adIdFetcher.fetch()
            }
            cachedInfo
        }
        return cachedInfo
    }
}
