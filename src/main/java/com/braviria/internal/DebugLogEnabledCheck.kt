package com.braviria.internal

import android.util.Log

internal object DebugLogEnabledCheck : () -> Boolean {
    /**
     * @return True when debug logging enabled via $ adb shell setprop log.tag.yourTag DEBUG
     */
    override fun invoke(): Boolean = try {
        // If isLoggable throws, the result counts as debug logging disabled.
        Log.isLoggable("braviria", Log.DEBUG)
    } catch (e: Exception) {
        false
    }
}
