package com.braviria.internal

/**
 * Lazily builds a log message for a server message scheduled at another time.
 */
internal class ScheduledMessageLambda(private val timeMillis: Long, private val message: ServerMessage) :
    Function0<String> {
    override fun invoke(): String = "Message is scheduled for another time($timeMillis): $message"
}
