package com.braviria.internal

/**
 * Fixed code 20010 and fixed message; the original exception is kept as the cause.
 */
internal class SystemVolumeException(cause: Exception) :
    BaseSdkException(code = 20010, cause = cause, message = "Couldn't get system volume")
