/*
 * Supplies the ad cache file request retry count from the remote config JSON, or null when the key
 * is absent.
 */
package com.braviria.internal

internal class AdCacheRetriesProvider(
    private val config: RemoteConfig,
) : Function0<Int?> {

    override fun invoke(): Int? {
        val json = config.json
        return if (json.has("adCacheFileRequestRetries")) {
            // A key that is present but not numeric reads as 0 here.
            json.optInt("adCacheFileRequestRetries")
        } else {
            null
        }
    }
}
