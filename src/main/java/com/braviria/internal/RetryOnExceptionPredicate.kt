package com.braviria.internal

import io.ktor.client.plugins.E_2
import io.ktor.client.request.HttpRequestBuilder

/**
 * Retry on exception predicate.
 */
internal val RetryOnExceptionPredicate: E_2.(HttpRequestBuilder, Throwable) -> Boolean
    get() = { _: HttpRequestBuilder, cause: Throwable -> cause is Exception }
