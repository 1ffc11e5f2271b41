/*
 * Fetches the private 'open_udid_cache' SharedPreferences from the owner's context on each call;
 * Android returns the same instance for a given name.
 */
package com.braviria.internal

import android.content.Context
import android.content.SharedPreferences

/**
 * Reference to the SharedPreferences object with 'open_udid_cache' name
 */
internal class OpenUdidPrefsProvider(private val owner: RemoteConfigProvider) :
    () -> SharedPreferences {
    override fun invoke(): SharedPreferences {
        return owner.context
            .getSharedPreferences("open_udid_cache", Context.MODE_PRIVATE)
    }
}
