/*
 * Translates Braviria rewarded show events into MAX listener calls, logging with refId and
 * rewardedInstanceId. As in the interstitial flow, `displayed` lets a playback failure add a
 * hidden event only after display was reported. Only onAdFinished grants a reward, so a failed
 * playback never rewards the user. Every handler first casts to RewardedAd.
 */
package com.elneren.adapters.custom.braviria

import com.applovin.impl.mediation.MaxRewardImpl
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import com.braviria.ads.Advertising
import com.braviria.ads.AptError
import com.braviria.ads.RewardedAd
import com.braviria.ads.RewardedAdShowListener
import errors.toMaxAdapterError

class RewardedShowListener(
    private val listener: MaxRewardedAdapterListener?,
    private val adapter: BraviriaMediationAdapter,
) : RewardedAdShowListener() {
    /**
     * Set by onAdDisplayed and read only by onAdFailedPlay.
     */
    private var displayed = false

    override fun onAdClicked(advertising: Advertising) {
        advertising as RewardedAd

        BraviriaMaxBridge.logError("[${adapter.refId}] RewardedAd ${adapter.rewardedInstanceId} was clicked", null)
        listener?.onRewardedAdClicked()
    }

    override fun onAdDisplayed(advertising: Advertising) {
        advertising as RewardedAd

        displayed = true
        listener?.onRewardedAdDisplayed()
    }

    override fun onAdFailedPlay(advertising: Advertising, error: AptError) {
        advertising as RewardedAd

        BraviriaMaxBridge.logError("[${adapter.refId}] RewardedAd ${adapter.rewardedInstanceId} playing is failed", error)
        // A failure after display yields displayFailed followed by hidden; a failure before
        // display yields only displayFailed.
        listener?.onRewardedAdDisplayFailed(error.toMaxAdapterError())

        if (displayed) {
            listener?.onRewardedAdHidden()
        }
    }

    /**
     * Sends hidden first and then the reward, MAX's default one.
     */
    override fun onAdFinished(advertising: Advertising) {
        advertising as RewardedAd

        BraviriaMaxBridge.logError("[${adapter.refId}] RewardedAd ${adapter.rewardedInstanceId} was finished", null)
        // Hidden and the reward are sent on every finish, even if display was never reported.
        listener?.onRewardedAdHidden()
        listener?.onUserRewarded(MaxRewardImpl.createDefault())
    }
}
