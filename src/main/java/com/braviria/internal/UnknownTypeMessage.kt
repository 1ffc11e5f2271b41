/*
 * Builds a log message giving the value's runtime Java class and its string form.
 */
package com.braviria.internal

internal class UnknownTypeMessage(
    private val value: Any,
) : () -> String {

    override fun invoke(): String {
        return "Unknown type: ${value::class.java} - $value"
    }
}
