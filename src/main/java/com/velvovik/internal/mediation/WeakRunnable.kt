package com.velvovik.internal.mediation

import com.velvovik.mediation.bidding.BidUnit
import java.lang.ref.WeakReference

/** A delayed step that holds its target weakly: 0 tells of a loaded ad, 1 requests again, 2 lets a won bid expire. */
class WeakRunnable(@JvmField val kind: Int, @JvmField val target: WeakReference<Any>) : Runnable {
    override fun run() {
        // A target that was already collected makes the step do nothing.
        val value = target.get() ?: return
        when (kind) {
            0 -> (value as AdController).notifyAdLoaded()
            1 -> (value as AdController).requestAd()
            else -> (value as BidUnit).apply {
                noticeTask = null
                disposeAd()
            }
        }
    }
}
