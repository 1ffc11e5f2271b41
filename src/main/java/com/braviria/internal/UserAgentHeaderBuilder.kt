package com.braviria.internal

import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders

/**
 * Add the User-Agent header to the request
 */
internal class UserAgentHeaderBuilder(private val owner: UrlBuilder) : (HeadersBuilder) -> Unit {
    override fun invoke(headers: HeadersBuilder) {
        // Ktor's append adds a value, so any existing User-Agent stays alongside.
        headers.append(HttpHeaders.UserAgent, owner.device.getUserAgent())
    }
}
