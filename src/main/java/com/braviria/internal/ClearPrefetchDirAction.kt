/*
 * Deletes the EventStore's prefetch directory recursively, logging and returning early when it
 * does not exist, and throwing when deletion fails.
 */
package com.braviria.internal

import kotlinx.coroutines.Job

internal class ClearPrefetchDirAction(
    private val storage: EventStore,
) {

    fun clear() {
        if (!storage.getPrefetchDirectory().exists()) {
            LogChannel.CORE.log(
                message = PrefetchMessage,
            )
            return
        }
        // A cancelled adsJob is swapped for a fresh Job before the directory is deleted.
        if (storage.adsJob.isCancelled) {
            storage.adsJob = Job()
        }
        val clear = storage.getPrefetchDirectory().let {
            try {
                if (it.exists() || it.isDirectory) {
                    it.deleteRecursively()
                } else {
                    false
                }
            } catch (e: Exception) {
                LogChannel.CORE.log(e, message = PrefetchClearError)
                false
            }
        }
        // Both a false result from deleteRecursively and a caught exception end here as
        // IllegalStateException, so callers see either kind of failure.
        if (!clear) {
            throw IllegalStateException("Couldn't clear prefetch dir.")
        }
    }
}
