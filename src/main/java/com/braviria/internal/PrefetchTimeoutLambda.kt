/*
 * Reads the prefetch file timeout from the remote config JSON, giving null only when the key is
 * absent; a non-numeric value yields optLong's 0.
 */
package com.braviria.internal

@Suppress("ClassNaming")
internal class PrefetchTimeoutLambda(private val config: RemoteConfig) : () -> Long? {
    override fun invoke(): Long? {
        return if (config.json.has("prefetchFileRequestTimeout")) {
            config.json.optLong("prefetchFileRequestTimeout")
        } else {
            null
        }
    }
}
