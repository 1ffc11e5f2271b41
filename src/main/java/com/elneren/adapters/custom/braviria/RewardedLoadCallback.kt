/*
 * Relays Braviria's rewarded load result for one adapter and placement to a MAX rewarded listener.
 * Both outcomes check whether the adapter is destroyed. A failure is reported only while the
 * adapter is live. A loaded ad is stored and announced while the adapter is live; otherwise it is
 * released and the listener hears nothing.
 */
package com.elneren.adapters.custom.braviria

import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import com.braviria.ads.Advertising
import com.braviria.ads.AptError
import com.braviria.ads.RewardedAd
import errors.toMaxAdapterError

class RewardedLoadCallback(
    private val adapter: BraviriaMediationAdapter,
    private val placement: String,
    private val listener: MaxRewardedAdapterListener?,
) : com.braviria.ads.RewardedAdLoadCallback() {
    override fun onAdFailedLoad(error: AptError) {
        BraviriaMaxBridge.logError("[${adapter.refId}] RewardedAd $placement loading is failed", error)
        if (!adapter.isDestroyed) {
            listener?.onRewardedAdLoadFailed(error.toMaxAdapterError())
        }
    }

    override fun onAdLoaded(advertising: Advertising) {
        advertising as RewardedAd
        if (!adapter.isDestroyed) {
            BraviriaMaxBridge.logError("[${adapter.refId}] RewardedAd $placement loading is success.", null)
            adapter.rewardedAd = advertising
            listener?.onRewardedAdLoaded()
        } else {
            // After destruction the ad is neither kept on the adapter nor reported, so release is
            // the only cleanup it gets.
            BraviriaMaxBridge.logError("[${adapter.refId}] RewardedAd $placement was loaded and destroyed.", null)
            advertising.release()
        }
    }
}
