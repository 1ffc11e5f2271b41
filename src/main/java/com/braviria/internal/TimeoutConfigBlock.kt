/*
 * Applies one millisecond value to the request, connect and socket timeouts alike, e.g. 5000 sets
 * all three.
 */
package com.braviria.internal

import io.ktor.client.plugins.K_2

internal class TimeoutConfigBlock(private val timeoutMillis: Long) : (K_2) -> Unit {
    override fun invoke(timeout: K_2) {
        timeout.requestTimeoutMillis = timeoutMillis
        timeout.connectTimeoutMillis = timeoutMillis
        timeout.socketTimeoutMillis = timeoutMillis
    }
}
