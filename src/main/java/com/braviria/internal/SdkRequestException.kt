/*
 * Request-failure exception passing code 10011 and an optional cause to its base.
 */
package com.braviria.internal

internal class SdkRequestException(message: String, cause: Exception?) : BaseSdkException(
    10011,
    message,
    cause,
)
