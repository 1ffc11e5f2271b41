package com.braviria.internal

/**
 * Raised with code 20010 when reading the system volume fails, and it wraps the cause.
 */
internal class SystemVolumeException(cause: Exception) :
    BaseSdkException(20010, "Couldn't get system volume", cause)
