/*
 * Returns stored configs keyed by fully qualified class name.
 */
package com.moloco.sdk.internal.services.config

import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.services.config.handlers.RemoteConfigHandler

internal class RemoteConfigService {
    private val configsByName = mutableMapOf<String, Any?>()
    private val configCache = mutableMapOf<String, Any?>()
    private val handlers = listOf(RemoteConfigHandler())

    fun <T> getConfig(configType: Class<T>, defaultConfig: T): T? {
        MolocoLogger.debug("RemoteConfigService", "Retrieving config: $configType")
        // A missing key or a stored null yields defaultConfig. For example, String::class.java
        // looks up "java.lang.String". The erased cast leaves type errors to the caller.
        return configsByName[configType.name] as T?
            ?: defaultConfig
    }
}
