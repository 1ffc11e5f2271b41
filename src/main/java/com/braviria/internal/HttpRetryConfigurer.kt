package com.braviria.internal

import io.ktor.client.plugins.A_2

internal object HttpRetryConfigurer : Function1<A_2, Unit> {
    /**
     * Sets only f; every other setting of the plugin keeps its default.
     */
    override fun invoke(retry: A_2) {
        retry.f = 3
    }
}
