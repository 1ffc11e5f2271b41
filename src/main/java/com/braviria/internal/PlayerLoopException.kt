/*
 * SDK exception with code 10017 wrapping a failed player loop change.
 */
package com.braviria.internal

internal class PlayerLoopException(
    cause: Exception
) : com.braviria.internal.BaseSdkException(
    10017,
    "Couldn't change player loop",
    cause
)
