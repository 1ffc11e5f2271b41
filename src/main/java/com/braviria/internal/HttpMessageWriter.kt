/*
 * Renders HTTP headers as text, sorted and one per line, with chosen values masked. writeBody
 * pushes body content to a channel and returns either the same content or, for ReadChannelContent,
 * a ChannelContentWrapper.
 */
package com.braviria.internal

import io.ktor.http.content.OutgoingContent.ReadChannelContent

internal fun StringBuilder.appendHeaders(
    headers: Set<Map.Entry<String, List<String>>>,
    headersToRedact: Set<String>,
) {
    val sortedHeaders = headers.toList().sortedWith(HeaderEntryComparator())
    // Sorting with HeaderEntryComparator fixes the order. Redacted keys print as *** and others
    // join their values with "; ", so Accept [a, b] becomes "Accept: a; b".
    sortedHeaders.forEach { (key, value) ->
        appendHeader(key, if (key in headersToRedact) "***" else value.joinToString("; "))
    }
}

internal fun StringBuilder.appendHeader(key: String, value: String) {
    append("$key: $value").appendLine()
}

internal suspend fun writeBody(
    content: io.ktor.http.content.d_2,
    channel: io.ktor.utils.io.b_2,
): io.ktor.http.content.d_2 = when (content) {
    is io.ktor.http.content.b_2 -> {
        val data = content.a()
        (channel as io.ktor.utils.io.a_2).T(data, data.size)
        io.ktor.utils.io.f_2.c(channel)
        content
    }

    is ReadChannelContent -> {
        val copy = io.ktor.utils.io.a_2(false)
        io.ktor.util.c_2.d(content.readFrom(), channel, copy)
        val result = ChannelContentWrapper(content, copy)
        result
    }

    else -> {
        io.ktor.utils.io.f_2.c(channel)
        content
    }
}
