package com.velvovik.internal.services

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler

/** Tells whether the device is online; with no context it assumes it is. */
class NetworkStateManager(context: Context?, @JvmField val handler: Handler?) {
    /**
     * Null without a context, and every check then reports connected.
     */
    private val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

    fun connectivity() = manager

    /**
     * With no active network the result is false. Only a missing manager gives true.
     */
    @Suppress("DEPRECATION")
    fun isConnected() = manager?.activeNetworkInfo?.isConnected ?: (manager == null)

    fun isAvailable() = isConnected()

    fun hasConnection() = isConnected()
}
