package com.braviria.internal

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.util.pipeline.PipelineContext

/**
 * Logs the outgoing request and proceeds with the logged content,
 * or with the original subject if logging fails.
 */
internal class ResponseHandlingCoroutine(private val logger: HttpLogger) :
    suspend (PipelineContext<Any, HttpRequestBuilder>, Any) -> Unit {

    override suspend operator fun invoke(pipelineContext: PipelineContext<Any, HttpRequestBuilder>, subject: Any) {

        try {
            (runCatching {
                logger.logRequest(pipelineContext.context)
            }.getOrNull() ?: pipelineContext.subject).also {
                pipelineContext.proceedWith(it)
            }
        } catch (e: Throwable) {
            LogChannel.NETWORK.error(null, HttpFailedLogMessage(pipelineContext, e))
            throw e
        }
    }
}
