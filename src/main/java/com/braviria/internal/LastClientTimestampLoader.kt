/*
 * Reads tsLastClient from the holder's preferences, yielding 0 when it was never stored.
 */
package com.braviria.internal

import android.content.SharedPreferences

internal class LastClientTimestampLoader(private val prefs: PrefsHolder) {
    suspend operator fun invoke(): Long =
        (prefs.prefsProvider.value as SharedPreferences).getLong("tsLastClient", 0)
}
