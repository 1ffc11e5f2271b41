/*
 * Builds the failed-request log text only when invoked, naming the pipeline request's URL and the
 * thrown cause.
 */
package com.braviria.internal

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.Url
import io.ktor.util.pipeline.PipelineContext

internal class HttpFailedLogMessage(
    private val pipelineContext: PipelineContext<Any, HttpRequestBuilder>,
    private val cause: Throwable
) : () -> String {

    override fun invoke() =
        "<-- HTTP FAILED: ${Url(pipelineContext.context.url)} " +
            "failed with exception: $cause"
}
