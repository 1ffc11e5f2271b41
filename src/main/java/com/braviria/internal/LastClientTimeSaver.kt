/*
 * Writes timestamp into the holder's preferences through core-ktx edit, which applies the change
 * asynchronously rather than committing it.
 */
package com.braviria.internal

import androidx.core.content.edit

/**
 * Updates `tsLastClient`.
 */
internal class LastClientTimeSaver(
    private val preferences: PrefsHolder,
    private val timestamp: Long,
) {

    suspend operator fun invoke() {
        preferences.prefsProvider.value.edit {
            putLong("tsLastClient", timestamp)
        }
    }
}
