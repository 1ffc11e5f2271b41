package com.braviria.internal

import io.ktor.client.plugins.HttpRequestRetry

internal object HttpRetryConfigurer : Function1<HttpRequestRetry.Configuration, Unit> {
    /**
     * Sets only maxRetries; every other setting of the plugin keeps its default.
     */
    override fun invoke(retry: HttpRequestRetry.Configuration) {
        retry.maxRetries = 3
    }
}
