package com.braviria.internal

import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.network.sockets.SocketTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext
import java.net.UnknownHostException

/**
 * HTTP request executor that provides unified request handling and error mapping.
 *
 * Features:
 * - Timestamp synchronization for Braviria requests
 * - Response parsing
 * - HTTP error mapping to typed exceptions
 * - Network error normalization
 */
internal class HttpRequestExecutor(val networkStatsProvider: PrefsHolder) {

    companion object {
        /**
         * Maps platform-specific network exceptions to typed SDK exceptions.
         *
         * @param error Raw exception from network layer
         * @return Mapped [AdException]
         */
        fun mapError(error: Exception): AdException {
            // An AdException is returned as is, so errors that are already mapped are not wrapped
            // a second time as UnknownErrorException.
            if (error is AdException) return error
            return when {
                // Ktor's SocketTimeoutException and java.net.SocketTimeoutException are different
                // types, so both have to be listed to map every socket timeout.
                error is HttpRequestTimeoutException || error is ConnectTimeoutException
                        || error is SocketTimeoutException || error is java.net.SocketTimeoutException ->
                    TimeoutErrorException(error)

                // A failed DNS lookup gets its own exception type, separate from timeouts and from
                // other errors.
                error is UnknownHostException -> UnknownHostErrorException(error)

                else -> UnknownErrorException(error.message, error.unwrapCancellation())
            }
        }

        /**
         * Parses HTTP response by status code.
         *
         * @param httpResponse Raw HTTP response
         * @return Successful [HttpResult] for 2xx responses
         * @throws BadRequestException for 400
         * @throws UnauthorizedException for 401
         * @throws AccessForbiddenException for 403
         * @throws NotFoundException for 404
         * @throws ApiException for 405-499 or 494
         * @throws InternalServerErrorException for 500
         * @throws ApiErrorException for 501-599
         * @throws UnknownErrorException for unhandled codes
         */
        fun parseResponse(httpResponse: HttpResponse): HttpResult {
            val responseCode = httpResponse.status.value
            val responseMessage = httpResponse.status.description

            // Branches are tried in order, so the exact codes win over the ranges below. 500 is
            // handled here, which is why the range starts at 501. Codes outside every case, such
            // as 1xx, 3xx, 402 or 600 and above, throw UnknownErrorException.
            return when (responseCode) {
                in 200..299 -> HttpResult(httpResponse)

                // This code indicates that the server cannot or will not process the request due to something that is
                // perceived to be a client error (e.g., malformed request syntax, invalid request message framing,
                // or deceptive request routing.
                400 -> throw BadRequestException()

                401 -> throw UnauthorizedException()

                // This code indicates that the server understood the request, but is refusing to fulfill it.
                403 -> throw AccessForbiddenException()

                // This code indicates that the origin server did not find a current representation for the target
                // resource or is not willing to disclose that one exists.
                404 -> throw NotFoundException()

                // Request header too large
                494 -> throw ApiException(responseMessage, responseCode)

                // This code indicates that the server encountered an unexpected condition that prevented it from
                // fulfilling the request.
                500 -> throw InternalServerErrorException()

                else -> {
                    when (responseCode) {
                        // The method received in the request-line is known by the origin server but not supported by the
                        // target resource. The origin server MUST generate an Allow header field in a 405 response
                        // containing a list of the target resource's currently supported methods.
                        in 405..499 -> throw ApiException(responseMessage, responseCode)

                        in 501..599 -> throw ApiErrorException(responseMessage, responseCode)

                        else -> throw UnknownErrorException("Unknown http response code: $responseCode ")
                    }
                }
            }
        }
    }

    /**
     * Executes an HTTP request with specialized handling based on request type.
     *
     * @param request The configured request
     * @param httpResponse The raw HTTP response
     * @return Parsed [HttpResult]
     */
    suspend fun execute(request: ServerMessage, httpResponse: HttpResponse) = when (request.type) {
        // BRAVIRIA responses are read once for server time and an error code before the normal
        // status-code parsing.
        MessageType.BRAVIRIA -> {
            // Timestamp sync with the Braviria server
            try {
                HttpResult(httpResponse).braviriaResponse().apply {
                    // A timestamp of zero or below is not stored, but the client time below is
                    // saved either way.
                    if (timestamp > 0) {
                        withContext(
                            AdScheduler.dispatcher.value,
                            SaveLastServerTimestamp(networkStatsProvider, timestamp),
                        )
                    }
                    // Milliseconds are cut to whole seconds, so 1_700_000_000_999 becomes
                    // 1_700_000_000.
                    val clientTime = System.currentTimeMillis() / 1000
                    withContext(AdScheduler.dispatcher.value) { LastClientTimeSaver(networkStatsProvider, clientTime)() }
                    // Int.MIN_VALUE means no error code was reported. The exception thrown for any
                    // other value is passed on to the caller.
                    if (errorCode != Int.MIN_VALUE) {
                        throw ServerResponseException(errorCode, errorMessage, ServerResponseError(errorMessage, errorCode))
                    }
                }
            } catch (e: ServerResponseException) {
                throw e
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Any other failure here is ignored; the response is parsed as usual
            }

            // This runs whether the sync above succeeded or failed, unless an error code was
            // reported, so the HTTP status alone decides the result.
            parseResponse(httpResponse)
        }

        else -> parseResponse(httpResponse)
    }
}
