/*
 * Gives the ad prefetcher a named coroutine scope whose SupervisorJob keeps one failed child from
 * cancelling its siblings.
 */
package com.braviria.internal

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

internal class AdsCoroutineScope(val repository: AdsPrefetcher) : CoroutineScope {
    override val coroutineContext: CoroutineContext = SupervisorJob().run {
        CoroutineName("AdsCenter") + this + (AdScheduler.dispatcher.value as kotlinx.coroutines.x_2)
    }
}
