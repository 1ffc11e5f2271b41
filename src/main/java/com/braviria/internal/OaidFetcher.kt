/*
 * Reads the OAID and the limit-ad-tracking flag through AdvertisingIdClient and caches the result
 * on the provider, storing a null id as an empty string. On any exception it logs and returns
 * null, leaving the cache as it was.
 */
package com.braviria.internal

import com.huawei.hms.ads.identifier.AdvertisingIdClient

internal class OaidFetcher(private val repository: OaidProvider) {
    suspend fun fetch(): AdIdInfo? {
        return try {
            AdvertisingIdClient.getAdvertisingIdInfo(repository.context).run {
                repository.cachedInfo = AdIdInfo(id.orEmpty(), isLimitAdTrackingEnabled)
                repository.cachedInfo
            }
        } catch (e: Exception) {
            LogChannel.CORE.error(e, OaidErrorMessage)
            null
        }
    }
}
