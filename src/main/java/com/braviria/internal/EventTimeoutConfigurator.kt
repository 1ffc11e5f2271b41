/*
 * Sets timeout, attempt count and retry interval on event requests from the tracker's remote
 * config.
 */
package com.braviria.internal

internal class EventTimeoutConfigurator(
    private val owner: EventTracker,
) : Function1<HttpRequestConfig, Unit> {
    override fun invoke(request: HttpRequestConfig) {
        with(request) {
            val config = owner.config
            val remoteConfig = config.remoteConfig
            // Each missing value falls back on its own: 60_000 timeout, 100 attempts and 120_000
            // retry interval.
            timeout = remoteConfig?.eventsTimeout?.value ?: 60_000L
            maxAttempts = remoteConfig?.eventsMaxRetries?.value ?: 100
            retryInterval = remoteConfig?.eventsRetryTimeout?.value ?: 120_000L
        }
    }
}
