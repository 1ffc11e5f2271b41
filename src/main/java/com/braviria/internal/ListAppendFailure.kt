package com.braviria.internal

/**
 * Lazily builds a log message for a list that could not be appended.
 */
internal class ListAppendFailure(private val value: List<*>) : Function0<String> {
    override fun invoke(): String = "Couldn't append $value as List<*>"
}
