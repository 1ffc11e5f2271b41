/*
 * Configures a Ktor request from a ServerMessage. CUSTOM_URL messages keep their own URL; other
 * messages are built from the configured host, prefix and path. GET parameters are then appended,
 * and the method, user-agent headers, an optional JSON body and an optional timeout are set.
 */
package com.braviria.internal

import android.net.Uri
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import java.net.URL
import org.json.JSONObject

internal class RequestBuilderLambda(
    private val owner: UrlBuilder,
    private val request: ServerMessage
) : (HttpRequestBuilder) -> Unit {
    override operator fun invoke(requestBuilder: HttpRequestBuilder) {
        val finalUrl = if (request.type == MessageType.CUSTOM_URL) {
            val sourceUrl = request.url!!
            UrlBuilder.appendQueryParams(sourceUrl, request)
        } else {
            val apiHost = owner.config.apiHost()
            val hostWithScheme = if (apiHost.startsWith("http://") || apiHost.startsWith("https://")) apiHost else "https://$apiHost"
            // Leading and trailing slashes are stripped so appendEncodedPath joins segments with
            // single slashes, e.g. prefix "/v1/" and path "/ads" yield host/v1/ads.
            val prefix = owner.queryRegex.replace(owner.config.apiUrlPrefix(), "")
            val path = owner.queryRegex.replace(request.path as String, "")

            val baseUrl = Uri.parse(hostWithScheme).buildUpon()
                .appendEncodedPath(prefix)
                .appendEncodedPath(path)
                .build()
                .toString()
            UrlBuilder.appendQueryParams(URL(baseUrl), request)
        }

        requestBuilder.url.takeFrom(finalUrl)
        requestBuilder.method = HttpMethod(request.method.toString())
        requestBuilder.headers(UserAgentHeaderBuilder(owner))

        var bodyStr: String? = null
        // Only a POST with non-empty parameters gets a body, serialized as a JSON object.
        if (request.method == RequestMethod.POST && request.postParams.isNotEmpty()) {
            val jsonObj = JSONObject(request.postParams.toMap())
            bodyStr = jsonObj.toString()
        }

        bodyStr?.let { str ->
            requestBuilder.setBody(str)
            requestBuilder.contentType(ContentType.Application.Json)
        }

        // A present timeout is converted to Long and applied through the timeout plugin.
        request.timeout?.let { value ->
            requestBuilder.timeout(TimeoutConfigBlock(value.toLong()))
        }
    }
}
