/*
 * Reads eventsTemplateReadyTimeout from the remote config JSON, returning null when that key is
 * missing.
 */
package com.braviria.internal

internal class EventsTemplateTimeoutLambda(private val config: RemoteConfig) : Function0<Long?> {
    override fun invoke(): Long? =
        if (config.json.has("eventsTemplateReadyTimeout")) config.json.optLong("eventsTemplateReadyTimeout") else null
}
