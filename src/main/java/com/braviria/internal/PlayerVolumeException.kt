/*
 * SDK exception with code 10016 wrapping a failed player volume change.
 */
package com.braviria.internal

internal class PlayerVolumeException(
    cause: Exception
) : com.braviria.internal.BaseSdkException(
    10016,
    "Couldn't change player volume",
    cause
)
