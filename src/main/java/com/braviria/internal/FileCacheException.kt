/*
 * Public SDK error with code 10005 for file cache failures, carrying message and cause.
 */
package com.braviria.internal

public class FileCacheException(
    message: String,
    cause: Throwable?,
) : BaseSdkException(10005, message, cause)
