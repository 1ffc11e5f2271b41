/*
 * Returns the remote config's sessionTimeout, or null when the key is absent.
 */
package com.braviria.internal

internal class SessionTimeoutSupplier(private val config: RemoteConfig) : Function0<Long?> {
    override fun invoke(): Long? = if (config.json.has("sessionTimeout")) {
        config.json.optLong("sessionTimeout")
    } else {
        null
    }
}
