/*
 * Coroutine body that runs the repository's prefetch and logs any Exception it raises instead of
 * rethrowing; other Throwables still propagate.
 */
package com.braviria.internal

import kotlinx.coroutines.CoroutineScope

@Suppress("ClassNaming")
internal class AdsLoadSuspend(private val holder: AdsCoroutineScope) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            holder.repository.processPrefetch()
        } catch (t: Exception) {
            LogChannel.ADS.warn(t, AdsLoadErrorMessage)
        }
    }
}
