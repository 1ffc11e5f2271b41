/*
 * Writes messages to Logcat at the matching priority. It counts as enabled when either the
 * setEnabled flag is set or the "braviria" tag is loggable at DEBUG.
 */
package com.braviria.internal

import android.util.Log
import com.braviria.internal.logger.Logger.Level
import com.braviria.internal.logger.Logger.Tag

internal class LogcatLogger : BaseLogger() {

    private var debugEnabled: Boolean = false
    /**
     * Evaluated once, on first access, so later changes to the log property are not seen by this
     * instance.
     */
    private val debugLoggable: Boolean by lazy(DebugLogEnabledCheck)

    /**
     * Calling setEnabled(false) does not silence output while the "braviria" tag is loggable at
     * DEBUG.
     */
    override fun isEnabled(): Boolean {
        return debugEnabled || debugLoggable
    }

    override fun setEnabled(enabled: Boolean) {
        debugEnabled = enabled
    }

    override fun log(tag: Tag, level: Level, message: String, time: Long?) {
        // The Logcat tag is the Tag's string form wrapped in BraviriaSDK[...]. The time argument
        // is not used by this implementation.
        val prefix = "BraviriaSDK[$tag]"
        when (level) {
            Level.DEBUG -> {
                Log.d(prefix, message)
            }

            Level.INFO -> {
                Log.i(prefix, message)
            }

            Level.WARNING -> {
                Log.w(prefix, message)
            }

            Level.ERROR -> {
                Log.e(prefix, message)
            }

            else -> Unit
        }
    }

    override fun logError(tag: Tag, message: String, e: Throwable?) {
        // Appends the stack trace text of e to the message and logs the result at ERROR level,
        // with no time.
        log(
            tag,
            Level.ERROR,
            message + ":stacktrace[${Log.getStackTraceString(e)}]",
            null,
        )
    }
}
