/*
 * Builds request URLs: configure binds a RequestBuilderLambda to this builder's config and device;
 * appendQueryParams appends GET parameters.
 */
package com.braviria.internal

import android.net.Uri
import java.net.URL

internal class UrlBuilder(
    val config: ConfigResolver,
    val device: DeviceInfo
) {
    init {
        Regex("/+$")
    }

    val queryRegex = kotlin.text.Regex(pattern = "^/+|/+$")

    fun configure(request: ServerMessage) = RequestBuilderLambda(this, request)

    companion object {
        fun appendQueryParams(url: URL, request: ServerMessage): URL {
            // With no GET parameters, the URL is returned unchanged.
            if (request.getParams.isEmpty()) return url

            val uri = Uri.parse(url.toString())
            val existingQuery = uri.encodedQuery
            
            // With no existing query the separator is "?", after a trailing "&" it is empty, and
            // otherwise it is "&". For example, a?x=1 plus y=2 gives a?x=1&y=2.
            val separator = if (existingQuery.isNullOrEmpty()) "?" else if (existingQuery.endsWith("&")) "" else "&"
            val queryParams = HttpParamUtils.buildQueryFromMap(request.getParams as Map<String, Any>, null)
            
            val finalUrl = "${uri.toString()}$separator$queryParams"
            return URL(finalUrl)
        }
    }
}
