/*
 * Looks up the advertising ID and limit-ad-tracking flag, caches the result on owner.cachedInfo
 * and returns it; any exception is logged and gives null, leaving the cache unchanged.
 */
package com.braviria.internal

import com.google.android.gms.ads.identifier.AdvertisingIdClient

internal class AdvertisingIdFetcher(
    private val owner: AdIdProvider,
) {

    suspend operator fun invoke(): DeviceIdentity? {
        return try {
            AdvertisingIdClient.getAdvertisingIdInfo(owner.context).let {
                DeviceIdentity(
                    advertisingId = it.id.orEmpty(),
                    isLimitAdTrackingEnabled = it.isLimitAdTrackingEnabled
                )
            }.also { owner.cachedInfo = it }
        } catch (e: Exception) {
            LogChannel.CORE.log(e, GaidErrorMessage)
            null
        }
    }
}
