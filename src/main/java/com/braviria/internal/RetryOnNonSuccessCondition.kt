/*
 * Ktor retry predicate that asks for a retry whenever the status is outside 200..299, so 404
 * retries and 204 does not; the request and context are ignored.
 */
package com.braviria.internal

import io.ktor.client.plugins.HttpRetryShouldRetryContext
import io.ktor.client.statement.HttpResponse
import request.HttpRequest

internal object RetryOnNonSuccessCondition :
    HttpRetryShouldRetryContext.(HttpRequest, HttpResponse) -> Boolean {
    override fun invoke(context: HttpRetryShouldRetryContext, request: HttpRequest, response: HttpResponse) =
        response.status.value !in 200..299
}
