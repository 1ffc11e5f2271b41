/*
 * Runs the wrapped builder first, then writes the event's name, time and id into postParams,
 * replacing any same-named keys that the builder set.
 */
package com.braviria.internal

/**
 * Adds the event fields to the request body
 */
internal class EventBodyBuilder(
    private val builder: (HttpRequestConfig) -> Unit,
    private val event: AnalyticsEvent,
) : (HttpRequestConfig) -> Unit {
    override fun invoke(config: HttpRequestConfig) {
        builder(config)
        config.postParams["name"] = event.name
        config.postParams["tsMs"] = event.time
        config.postParams["idEvent"] = event.id
        // params is added only when it is non-null and non-empty, so an empty value leaves no
        // "params" key at all.
        event.params
            .takeIf {
                !it.isNullOrEmpty()
            }
            ?.let {
                config.postParams["params"] = it
            }
    }
}
