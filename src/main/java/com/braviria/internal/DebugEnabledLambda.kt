/*
 * Returns the remote config's debugEnabled flag, or null when the key is absent.
 */
package com.braviria.internal

internal class DebugEnabledLambda(private val settings: RemoteConfig) : () -> Boolean? {

    override fun invoke(): Boolean? =
        if (settings.json.has("debugEnabled")) {
            settings.json.optBoolean("debugEnabled", false)
        } else {
            null
        }
}
