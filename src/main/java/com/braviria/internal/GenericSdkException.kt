/*
 * SDK exception with fixed code 1, built with or without a cause.
 */
package com.braviria.internal

internal class GenericSdkException : BaseSdkException {

    constructor(message: String) : super(1, message, null)

    constructor(message: String, cause: Throwable) : super(1, message, cause)
}
