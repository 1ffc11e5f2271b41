/*
 * Lazily formats a log line that combines the server message and the error through their toString.
 */
package com.braviria.internal

internal class NetworkErrorLogMessage(
    private val message: ServerMessage,
    private val error: AdException
) : () -> String {
    override fun invoke(): String =
        "EventTracker, tracked network error - message: $message; error: $error"
}
