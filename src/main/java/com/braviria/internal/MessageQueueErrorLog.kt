/*
 * Supplies the log text for a message that couldn't be queued, including the message's string
 * form.
 */
package com.braviria.internal

internal class MessageQueueErrorLog(private val message: ServerMessage) : () -> String {

    override fun invoke(): String = "Couldn't add message to queue: $message"
}
