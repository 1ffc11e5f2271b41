/*
 * Reports an ad error for the request's bid on the IO dispatcher, and logs any exception instead
 * of rethrowing it.
 */
package com.braviria.internal

import com.braviria.ads.AptError
import kotlinx.coroutines.withContext

internal class AdErrorCoroutine(
    private val owner: AdsCoroutineScope,
    private val request: AdInfo,
    private val error: AptError,
) {
    suspend operator fun invoke() {
        try {
            withContext(Dispatchers.io.value) {
                // The owning scope's repository receives the report.
                AdErrorReporter(
                    tracker = owner.repository,
                    bidId = request.bidId,
                    error = error,
                ).report()
            }
        } catch (e: Exception) {
            LogChannel.ADS.error(e) { "Error occurred creating InfoJob" }
        }
    }
}
