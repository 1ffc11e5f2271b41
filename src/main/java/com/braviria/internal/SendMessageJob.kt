/*
 * Builds a network message for the URL from the SSL and attempt settings, then launches its
 * dispatch in the tracker's sending queue scope without waiting for it to finish.
 */
package com.braviria.internal

import java.net.URL
import kotlinx.coroutines.launch

internal class SendMessageJob(
    private val owner: AdsRepository,
    private val url: String,
    private val useSSL: Boolean,
    private val maxConnectionAttempts: Int
) {
    suspend fun invoke() {
        val eventTracker: EventTracker = owner.eventTracker
        val targetUrl = URL(url)
        val requestBlock = RequestBuilderBlock(useSSL, maxConnectionAttempts, eventTracker)
        val messageBlock = UrlRequestBlock(requestBlock, targetUrl)
        val builder = NetworkMessageBuilder()
        messageBlock.invoke(builder)
        val message = NetworkMessage(builder)
        val sendingQueue = eventTracker.sendingQueue
        // launch returns immediately, so invoke finishes before the message is sent.
        sendingQueue.launch(block = MessageDispatchJob(sendingQueue, message))
    }
}
