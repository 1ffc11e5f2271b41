/*
 * Reads the optional eventsTimeout from the remote config JSON, returning null when the key is
 * absent.
 */
package com.braviria.internal

internal class EventsTimeoutProvider(private val config: RemoteConfig) :
    () -> Long? {
    override fun invoke() = if (config.json.has("eventsTimeout")) {
        config.json.optLong("eventsTimeout")
    } else null
}
