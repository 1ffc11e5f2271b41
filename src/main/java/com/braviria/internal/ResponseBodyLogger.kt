/*
 * Writes an HTTP response summary into the call's log session: a status line with the URL and
 * elapsed time, then sanitized headers, then either the body text or a marker saying why the body
 * was left out. logResponse owns the session write, and appendResponse only fills the builder.
 */
package com.braviria.internal

import io.ktor.client.statement.HttpResponse
import io.ktor.http.charset
import io.ktor.http.contentType

internal class ResponseBodyLogger(
    private val logger: HttpLogger
) {
    suspend fun logResponse(response: HttpResponse) {
        val session = response.call.attributes[HttpLogSessionKey]
        val builder = StringBuilder()
        try {
            appendResponse(response, builder)
        } catch (e: Throwable) {
            AdLogger.NETWORK.logException(e, ObserverFailureMessage(e))
        } finally {
            val text = builder.toString().trim()
            session.getLogText().append(text)
            session.flush()
        }
    }

    private suspend fun appendResponse(response: HttpResponse, builder: StringBuilder) {
        val url = response.call.request.url.toString()
        // Elapsed time is the difference of the two timestamps; for example, a request at 1000 and
        // a response at 1250 give 250ms.
        val totalTime = response.responseTime.timestamp - response.requestTime.timestamp
        val headers = response.headers.entries()

        builder.append("<-- ${response.status} $url (${totalTime}ms)").append('\n')
        HttpMessageWriter.appendHeaders(builder, headers, logger.sanitizedHeaders)

        val channel = response.b() as io.ktor.utils.io.a_2
        channel.C(1)
        // check if body exist, if not return
        if (channel.m() <= 0) {
            builder.append("<-- END HTTP").append('\n')
            return
        }

        // The body is read only when neither hasJsonContentType nor hasIdentityEncoding matches;
        // otherwise the encoded-body marker is written.
        if (!hasJsonContentType(headers) && !hasIdentityEncoding(headers)) {
            // Retrieve charset
            var charset = response.contentType()?.charset() ?: Charsets.UTF_8

            // Any decode failure becomes null, and the next check then reports the body as binary.
            val bodyText = try {
                val packet = channel.A(Long.MAX_VALUE)
                j3.h_2.g(packet, charset)
            } catch (e: Throwable) {
                null
            }

            if (bodyText.isNullOrEmpty() || !isPrintableValue(bodyText)) {
                val byteSize = channel.o()
                builder.append("<-- END HTTP (binary $byteSize-byte body omitted)").append('\n')
            } else {
                builder.append('\n')
                builder.append(bodyText)
                builder.append('\n')
                val byteSize = (response.b() as io.ktor.utils.io.a_2).o()
                builder.append("<-- END HTTP ($byteSize-byte body)").append('\n')
            }
        } else {
            builder.append("<-- END HTTP (encoded body omitted)").append('\n')
        }
    }
}
