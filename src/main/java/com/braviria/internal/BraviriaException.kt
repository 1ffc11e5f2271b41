/*
 * Wraps a message and cause in BaseSdkException with a fixed code.
 */
package com.braviria.internal

internal class BraviriaException(
  message: String,
  cause: Throwable?,
) : BaseSdkException(19, message, cause)
