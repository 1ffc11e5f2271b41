/*
 * Reads the prefetch file retry count from the remote config JSON, giving null only when the key
 * is absent; a non-numeric value yields optInt's 0.
 */
package com.braviria.internal

@Suppress("ClassNaming")
internal class PrefetchRetriesLambda(private val config: RemoteConfig) : () -> Int? {
    override fun invoke(): Int? {
        return if (config.json.has("prefetchFileRequestRetries")) {
            config.json.optInt("prefetchFileRequestRetries")
        } else {
            null
        }
    }
}
