/*
 * Builds a log line for a server message added to the queue, evaluated only when invoked.
 */
package com.braviria.internal

internal class QueuedMessageLogger(
    private val message: ServerMessage,
) : Function0<String> {
    override fun invoke() = "Message was added to queue: $message"
}
