/*
 * Reads adCacheFileRequestTimeout from the remote config JSON; a missing key gives null, and a
 * non-numeric value gives 0.
 */
package com.braviria.internal

internal class CacheFileTimeoutGetter(private val config: RemoteConfig) : () -> Long? {

    override fun invoke(): Long? =
        if (config.json.has("adCacheFileRequestTimeout")) {
            config.json.optLong("adCacheFileRequestTimeout")
        } else {
            null
        }
}
