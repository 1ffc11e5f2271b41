/*
 * An SDK exception that passes its message to BaseSdkException together with the fixed values
 * 10022 and 4.
 */
package com.braviria.internal

internal class AdSdkException(message: String) : BaseSdkException(
    message,
    10022,
    4
)
