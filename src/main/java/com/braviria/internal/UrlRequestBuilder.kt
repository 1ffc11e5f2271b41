/*
 * Runs the wrapped builder first, then forces the given URL, the custom-URL type and the GET
 * method, overriding whatever the builder set for them.
 */
package com.braviria.internal

import java.net.URL

internal class UrlRequestBuilder(private val builder: (HttpRequestBuilder) -> Unit, private val url: URL) :
    (HttpRequestBuilder) -> Unit {

    override fun invoke(request: HttpRequestBuilder) {
        builder(request)
        request.url = url
        request.type = RequestType.CUSTOM_URL
        request.method = HttpMethod.GET
    }
}
