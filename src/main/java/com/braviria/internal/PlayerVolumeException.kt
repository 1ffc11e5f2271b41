package com.braviria.internal

/**
 * Error code 10016 reports a failed player volume change, wrapping the cause.
 */
internal class PlayerVolumeException(
    cause: Exception
) : com.braviria.internal.BaseSdkException(
    code = 10016,
    message = "Couldn't change player volume",
    cause = cause
)
