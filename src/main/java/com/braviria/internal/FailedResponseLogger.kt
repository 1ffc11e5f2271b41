/*
 * Intercepts the Ktor response pipeline, so any failure further down is logged with the request
 * URL and then rethrown unchanged.
 */
package com.braviria.internal

import com.braviria.internal.LogChannel.NETWORK
import io.ktor.client.call.HttpClientCall
import io.ktor.client.statement.HttpResponse
import io.ktor.util.pipeline.PipelineContext

internal class FailedResponseLogger {

    suspend fun invoke(
        pipeline: PipelineContext<HttpResponse, HttpClientCall>,
        @Suppress("UNUSED_PARAMETER") response: HttpResponse
    ) {
        try {
            pipeline.proceed()
        } catch (e: Throwable) {
            val responseSession = pipeline.context.attributes[LoggingAttributes.ResponseSession]
            NETWORK.error(e) { "<-- HTTP FAILED: ${pipeline.context.request.url}" }
            // The session is flushed before the rethrow, since the exception ends this call's
            // pipeline.
            responseSession.flush()
            throw e
        }
    }
}
