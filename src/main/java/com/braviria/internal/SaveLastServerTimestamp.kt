/*
 * Coroutine body that stores the given timestamp under the tsLastServer key in the held
 * preferences; apply commits in memory at once and writes to disk asynchronously.
 */
package com.braviria.internal

import kotlinx.coroutines.CoroutineScope

internal class SaveLastServerTimestamp(
    private val prefsHolder: PrefsHolder,
    private val timestamp: Long,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        prefsHolder.prefsProvider.value.edit()
            .putLong(
                "tsLastServer",
                timestamp,
            )
            .apply()
    }
}
