/*
 * Runs the start-signal job for an ad request on the IO dispatcher, and logs any exception instead
 * of letting it reach the caller.
 */
package com.braviria.internal

import kotlinx.coroutines.withContext

internal class AdLoadCoroutine(private val owner: AdsCoroutineScope, private val request: AdInfo) {
    suspend operator fun invoke() {
        try {
            withContext(Dispatchers.io.value) {
                // The job gets the owning scope's repository to record the signal.
                AdStartSignalJob(request, owner.repository).run()
            }
        } catch (e: Exception) {
            LogChannel.ADS.error(e) { "Error occurred creating InfoJob" }
        }
    }
}
