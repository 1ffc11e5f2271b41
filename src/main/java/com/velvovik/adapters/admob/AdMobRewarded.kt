/*
 * Rewarded full-screen adapter over Google's RewardedAd. requestAd moves to the main thread and
 * starts a load with RewardedLoadCallbackAdapter. showAd attaches a FullScreenCallbackAdapter for
 * content and paid events and registers this object as the reward listener, so an earned reward
 * reaches the agent as onAdCompleted. disposeAd clears the callback and the ad before running the
 * base cleanup.
 */
package com.velvovik.adapters.admob

import android.app.Activity
import ads.callbacks.FullScreenCallbackAdapter
import ads.callbacks.RewardedLoadCallbackAdapter
import com.velvovik.mediation.MediationAgent
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.velvovik.mediation.ContextService as ContextServiceImpl

class AdMobRewarded(placementId: String) : MediationAgent(placementId), OnUserEarnedRewardListener {

    /**
     * isAdCached and showAd both treat null here as no ad loaded.
     */
    var rewardedAd: RewardedAd? = null
    var fullScreenCallback: FullScreenCallbackAdapter? = null

    override fun disposeAd() {
        fullScreenCallback = null
        // The callback is detached from the ad before the reference is dropped, so later
        // full-screen events no longer reach this agent.
        rewardedAd?.fullScreenContentCallback = null
        rewardedAd = null
        super.disposeAd()
    }

    override fun isAdCached(): Boolean {
        return super.isAdCached() && rewardedAd != null
    }

    override fun onRequestMainThread() {
        RewardedAd.load(
            (contextService as ContextServiceImpl).asActivity(),
            placementId,
            createAdRequestBuilder(this).build(),
            RewardedLoadCallbackAdapter(this, 1)
        )
    }

    override fun onUserEarnedReward(reward: RewardItem) {
        // The reward amount and type are ignored, and any earned reward counts as completion.
        onAdCompleted()
    }

    override fun requestAd() {
        requestMainThread()
    }

    override fun showAd(activity: Activity) {
        val ad = rewardedAd
        if (ad == null) {
            onAdNotReadyToShow()
            return
        }
        fullScreenCallback = FullScreenCallbackAdapter(this)
        ad.fullScreenContentCallback = fullScreenCallback
        ad.onPaidEventListener = fullScreenCallback
        // Passing this registers the agent itself as the reward listener.
        ad.show(activity, this);
    }

}
