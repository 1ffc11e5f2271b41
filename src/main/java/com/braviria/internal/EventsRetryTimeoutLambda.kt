/*
 * Reads eventsRetryTimeout from the remote config JSON, or returns null when the key is absent.
 */
package com.braviria.internal

internal class EventsRetryTimeoutLambda(private val config: RemoteConfig) : Function0<Long?> {
    override fun invoke(): Long? =
        if (config.json.has("eventsRetryTimeout")) config.json.optLong("eventsRetryTimeout") else null
}
