/*
 * Sends one ad request over Ktor. The request is enriched, and BRAVIRIA-typed requests are rebuilt
 * with an extra config block. The result fills an HttpRequestBuilder that the caller's block can
 * then adjust, and the response goes to the response factory. Other failures are logged, mapped to
 * an AdException, reported to the listener and rethrown, but cancellation is not.
 */
package com.braviria.internal

import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import kotlin.coroutines.cancellation.CancellationException

internal class MessageSender(
    private val httpClient: HttpClient,
    private val requestEnricher: RequestEnricher,
    private val requestFactory: RequestFactory,
    private val responseFactory: ResponseFactory,
    private val onErrorDetectListener: (AdRequest, AdException) -> Unit
) {

    suspend fun send(
        request: AdRequest,
        requestBlock: HttpRequestBuilder.() -> Unit
    ): HttpResult {

        // Declared outside the try so the error path can report the enriched request; it stays
        // null if enrichment throws, and then the original request is reported.
        var lastRequest: AdRequest? = null

        return try {
            lastRequest = requestEnricher.configure(request).let {
                if (it.type != MessageType.BRAVIRIA) {
                    it
                } else {
                    AdRequest(AdRequestBuilder(it).apply(BraviRiaRequestConfigBlock))
                }
            }

            val builder = HttpRequestBuilder()

            requestFactory.configure(lastRequest)(builder)

            // Runs after the factory so the caller can override anything the factory set.
            requestBlock(builder)

            // The response factory receives the original request, not the enriched one.
            HttpStatement(builder, httpClient)
                .execute()
                .let { responseFactory.execute(request, it) }
        } catch (e: CancellationException) {
            // Rethrown untouched so coroutine cancellation never becomes an ad error.
            throw e
        } catch (e: Exception) {
            LogChannel.NETWORK.error(e, MessageRequestErrorMessage)
            // Every other caught Exception reaches the listener as the mapped AdException, which is then
            // thrown instead of the original.
            HttpRequestExecutor.mapError(e).also {
                onErrorDetectListener(lastRequest ?: request, it)
            }.let { throw it }
        }
    }
}
