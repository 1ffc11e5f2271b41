/*
 * Reads the stored tsLastServer value from the held preferences, or 0 when it was never saved.
 */
package com.braviria.internal

internal class LastServerTimestampLoader(
    private val prefsProvider: PrefsHolder
) {
    suspend fun load() =
        prefsProvider.prefsProvider.value.getLong("tsLastServer", 0L)

}
