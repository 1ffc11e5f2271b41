package com.braviria.internal

/**
 * Lazily builds a log message for a message that could not be read.
 */
internal class MessageReadFailure(private val message: String) : Function0<String> {
    override fun invoke(): String = "Couldn't read a message: $message."
}
