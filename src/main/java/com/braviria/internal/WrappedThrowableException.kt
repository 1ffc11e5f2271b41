/*
 * Wraps any throwable as an AdException with code -1, using its message or an empty description.
 */
package com.braviria.internal

internal class WrappedThrowableException(
    cause: Throwable,
) : AdException(
    errorCode = -1,
    desc = cause.message.orEmpty(),
    cause = cause,
)
