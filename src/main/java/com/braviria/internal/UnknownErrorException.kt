/*
 * AdException whose message falls back to the cause's message, then to "Unknown exception."; both
 * constructors pass -1.
 */
package com.braviria.internal

internal class UnknownErrorException : AdException {
    internal constructor(message: String?, cause: Throwable) : super(
        -1,
        message ?: cause.message ?: "Unknown exception.",
        cause
    )

    internal constructor(message: String?) : super(
        message ?: "Unknown exception.",
        -1
    )
}
