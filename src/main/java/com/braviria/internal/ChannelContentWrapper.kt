/*
 * Rewraps an outgoing Ktor body so that its bytes come from a different read channel. The content
 * type, length, status, headers and attributes are still taken from the original content.
 */
package com.braviria.internal

import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.OutgoingContent
import io.ktor.util.AttributeKey
import io.ktor.utils.io.ByteReadChannel

internal class ChannelContentWrapper(

    private val originalContent: OutgoingContent,

    channel: io.ktor.utils.io.b_2

    ) : OutgoingContent.ReadChannelContent() {

    private val channel: ByteReadChannel = channel

    override val contentType: ContentType? = originalContent.contentType

    override val contentLength: Long? = originalContent.contentLength

    override val status: HttpStatusCode? = originalContent.status

    override val headers: Headers = originalContent.headers



    /**
     * Every call returns the same channel instance rather than a new one.
     */
    override fun readFrom(): ByteReadChannel {

        return channel

    }



    /**
     * Attribute reads and writes pass through to the original content, so the wrapper and the
     * original share one attribute store.
     */
    override fun <T : Any> getProperty(key: AttributeKey<T>): T? {

        return originalContent.getProperty(key)

    }



    override fun <T : Any> setProperty(key: AttributeKey<T>, value: T?) {

        originalContent.setProperty(key, value)

    }

}
