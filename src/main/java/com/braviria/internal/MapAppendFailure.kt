package com.braviria.internal

/**
 * Lazily builds a log message for a map that could not be appended.
 */
internal class MapAppendFailure(private val value: Map<*, *>) : Function0<String> {
    override fun invoke(): String = "Couldn't append $value as Map<String, Any>"
}
