/*
 * Loads and shows demand-only IronSource interstitial or rewarded ads for a single placement. Each
 * agent registers itself in a shared listener object, which routes SDK callbacks back to it by
 * placementId. A load finishes at once when the SDK already reports the placement ready. disposeAd
 * drops this agent's registration so later callbacks no longer reach it.
 */
package com.velvovik.adapters.ironsource

import android.app.Activity
import com.velvovik.mediation.MediationAgent
import com.ironsource.environment.ContextProvider
import com.ironsource.mediationsdk.IronSource

class DemandOnlyAgent(
    placementId : String,
    // 0 for interstitial, any other value for rewarded video
    private val adType : Int
) : MediationAgent(placementId) {

    override fun requestAd() {
        when (adType) {
            0 -> {
                // When register returns false, nothing is loaded and this method reports no
                // result.
                if (DemandOnlyInterstitialListener.register(this)) {
                    if (IronSource.isISDemandOnlyInterstitialReady(placementId))
                        onAdLoaded()
                    else {
                        // The shared listener is set before each load so that the SDK's load
                        // callback reaches the registry.
                        IronSource.setISDemandOnlyInterstitialListener(DemandOnlyInterstitialListener)
                        IronSource.loadISDemandOnlyInterstitial(findActivity(), placementId)
                    }
                }
            }
            else  -> {
                if (IronSourceRewardedListener.register(this)) {
                    if (IronSource.isISDemandOnlyRewardedVideoAvailable(placementId))
                        onAdLoaded()
                    else {
                        IronSource.setISDemandOnlyRewardedVideoListener(IronSourceRewardedListener)
                        IronSource.loadISDemandOnlyRewardedVideo(findActivity(), placementId)
                    }
                }
            }
        }
    }

    override fun showAd(activity: Activity) {
        when (adType) {
            0 -> {
                if (IronSource.isISDemandOnlyInterstitialReady(placementId)) {
                    // The SDK is given the activity to show on before the ad is displayed.
                    ContextProvider.getInstance().updateActivity(activity)
                    IronSource.setISDemandOnlyInterstitialListener(DemandOnlyInterstitialListener)
                    IronSource.showISDemandOnlyInterstitial(placementId)
                } else {
                    onAdNotReadyToShow()
                }
            }
            else -> {
                // If the ad is not available, the agent reports that it is not ready and shows
                // nothing.
                if (IronSource.isISDemandOnlyRewardedVideoAvailable(placementId)) {
                    ContextProvider.getInstance().updateActivity(activity)
                    IronSource.setISDemandOnlyRewardedVideoListener(IronSourceRewardedListener)
                    IronSource.showISDemandOnlyRewardedVideo(placementId)
                } else {
                    onAdNotReadyToShow()
                }
            }
        }
    }

    override fun disposeAd() {
        super.disposeAd()
        when (adType) {
            0 -> {
                // The two-argument remove drops the entry only while it still maps to this agent,
                // so another agent registered later for the same placement keeps its entry.
                DemandOnlyInterstitialListener.store.remove(placementId, this)
            }
            else -> {
                IronSourceRewardedListener.store.remove(placementId, this)
            }
        }
    }
}
