package com.moloco.sdk.internal

import android.util.Log

/** The SDK's log, under tag "Moloco" with the caller's own tag in front of each message. */
object MolocoLogger {
    @JvmStatic
    fun debug(tag: String, message: String) {
        Log.d("Moloco", "[$tag] $message")
    }

    /**
     * JvmOverloads also gives Java callers error(tag, message).
     */
    @JvmStatic
    @JvmOverloads
    fun error(tag: String, message: String, throwable: Throwable? = null) {
        Log.e("Moloco", "[$tag] $message", throwable)
    }
}
