/*
 * Resolves settings remote-first, then from the local config, then from a fixed default;
 * remoteConfig starts null and may be assigned later, so each call re-reads it.
 */
package com.braviria.internal

import com.braviria.BraviriaConfig

/**
 * Resolves configuration values from the RemoteConfig, the local [BraviriaConfig] and hardcoded defaults.
 */
internal class ConfigResolver(private val config: BraviriaConfig) {

    var remoteConfig: RemoteConfig? = null

    fun apiHost(): String {
        // Remote config takes precedence
        return remoteConfig?.apiHost?.value
            ?: config.apiHost
            ?: "client-api.braviria.com"
    }

    fun apiUrlPrefix(): String {
        return remoteConfig?.apiUrlPrefix?.value
            ?: config.apiUrlPrefix
            ?: "api/"
    }

    /**
     * Reversed order: a non-null local flag overrides the remote one.
     */
    fun isDebugEnabled(): Boolean {
        return config.debugEnabled
            ?: remoteConfig?.debugEnabled?.value
            ?: false
    }

    /**
     * Non-positive results fall to the default, e.g. remote -5 yields 3600000 without consulting
     * the local value.
     */
    fun prefetchTimeoutMillis(): Long {
        return (remoteConfig?.prefetchTimeout?.value
            ?: config.prefetchTimeout)
            ?.takeIf { it > 0 }
            ?: 3600000L
    }

    fun sessionTimeoutMillis(): Long {
        return (remoteConfig?.sessionTimeout?.value
            ?: config.sessionTimeout)
            ?.takeIf { it > 0 }
            ?: 600000L
    }
}
