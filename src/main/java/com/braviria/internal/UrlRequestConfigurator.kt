/*
 * Configures a background URL request: status acceptance from the skip flag, attempt count from
 * maxRetries, and timeout from remote config.
 */
package com.braviria.internal

import kotlin.math.max

internal class UrlRequestConfigurator(
    private val skipFlag: Boolean,
    private val maxRetries: Int,
    private val owner: EventTracker,
) : Function1<HttpRequestConfig, Unit> {
    override fun invoke(request: HttpRequestConfig) {
        with(request) {
            // When skipFlag is false, responses with any status code are accepted.
            acceptsAnyStatusCode = !skipFlag
            // At least one attempt is always made: maxRetries of 0 or -3 gives 1, and 4 gives 4.
            maxAttempts = max(maxRetries, 1)
            val config = owner.config
            val remoteConfig = config.remoteConfig
            // A missing remote config or value falls back to 60_000.
            timeout = remoteConfig?.backgroundUrlTimeout?.value ?: 60_000L
        }
    }
}
