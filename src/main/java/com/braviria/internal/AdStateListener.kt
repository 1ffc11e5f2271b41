/*
 * Turns ad playback callbacks into AdController state changes, analytics coroutines and delegate
 * notifications posted through AdScheduler. onError sets the ERROR state that onComplete checks
 * later, so an errored ad counts a failed session instead of finishing.
 */
package com.braviria.internal

import com.braviria.ads.AptError
import com.braviria.internal.ads.AdCallbackReceiver
import kotlinx.coroutines.launch

internal class AdStateListener(
    private val holder: AdController,
    delegate: AdListener?
) : AdCallbackReceiver(delegate) {
    override fun onStart() {
        // compareAndSet lets only the first onStart launch AdLoadCoroutine, and only when a bid
        // exists; every call still notifies the delegate.
        if (holder.destroyed.compareAndSet(false, true)) {
            holder.bid?.let { bid ->
                val repository = holder.adsRepository.value
                repository.launch { AdLoadCoroutine(repository, bid)() }
            }
        }

        AdScheduler.post { delegate?.onAdShown() }
    }

    override fun onError(error: AptError) {
        holder.state = AdState.ERROR
        AdLogger.ADS.logError(error, AdShowErrorMessage(holder))

        if (holder.clickTracked.compareAndSet(false, true)) {
            holder.bid?.let { bid ->
                val repository = holder.adsRepository.value
                repository.launch { AdErrorCoroutine(repository, bid, error)() }
            }
        }

        // The cache loss is reported only while destroyed is still false, that is, before onStart
        // has flipped it.
        if (!holder.destroyed.get()) {
            holder.reportLoss(EventConfig.CACHE_ERROR)
        }

        holder.reportCancel()

        AdScheduler.post(AdErrorDispatcher(this, error))
    }

    override fun onComplete() {
        if (holder.state == AdState.ERROR) {
            val sharedState = holder.sharedState.value
            // The shared session counter is incremented under the sharedState lock.
            synchronized(sharedState) {
                sharedState.currentSession.failedSessions++
            }
        }
        if (holder.state != AdState.ERROR) {
            holder.state = AdState.FINISHED
            holder.reportCancel()

            AdScheduler.post(AdFinishDispatcher(this))
        }
    }
}
