/*
 * Public SDK error with code 10006 for storage failures, carrying message and cause.
 */
package com.braviria.internal

public class StorageException(
    message: String,
    cause: Throwable?,
) : BaseSdkException(10006, message, cause)
