/*
 * Loads and shows LevelPlay interstitial or rewarded ads through the SDK's global interstitial and
 * rewarded channels. requestAd makes this agent the SDK listener and starts a load. onAdReady
 * stores the AdInfo for the bidding code to price. showAd subscribes to impression data only for
 * the duration of a show, and a close or a failed show unsubscribes again. The identifier and
 * network name come from the AdInfoHolder setters and fall back to defaults after disposeAd clears
 * them.
 */
package com.velvovik.adapters.ironsource

import android.app.Activity
import com.velvovik.mediation.MediationAgent
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener
import com.unity3d.mediation.LevelPlayAdInfo

class LevelPlayFullscreenAgent : MediationAgent, LevelPlayInterstitialListener,
    LevelPlayRewardedVideoManualListener, AdInfoHolder, ImpressionDataListener {

    // 0 for interstitial, any other value for rewarded video
    private var adType : Int
    /**
     * This is set when the ad is ready and replaced again when it opens.
     */
    private var adInfo: AdInfo? = null
    private var networkName : String? = null
    var instanceId: String? = null

    override fun getIdentifier() = instanceId ?: super.getIdentifier()

    override fun setIdentifier(value: String) {
        instanceId = value
    }

    override fun getNetwork() = networkName ?: "IronSource"

    override fun setNetworkName(value: String) {
        networkName = value
    }

    override fun getAdInfo(): LevelPlayAdInfo? = null

    override fun getIronSourceAdInfo() = adInfo

    /**
     * isRewarded true maps to type 1 and false maps to type 0.
     */
    constructor(placementId : String, isRewarded: Boolean) : super(placementId) {
        adType = if (isRewarded) 1 else 0
        isWaitForPayments = true
    }

    /**
     * Any non-zero adType is treated as rewarded.
     */
    constructor(placementId: String, adType: Int) : super(placementId) {
        this.adType = adType
        isWaitForPayments = true
    }

    override fun requestAd() {
        when (adType) {
            0 -> {
                adInfo = null
                // The SDK holds one interstitial listener, so a later request from another agent
                // replaces this one.
                IronSource.setLevelPlayInterstitialListener(this)
                IronSource.loadInterstitial()
            }
            else -> {
                adInfo = null
                IronSource.setLevelPlayRewardedVideoManualListener(this)
                IronSource.loadRewardedVideo()
            }
        }
    }

    override fun showAd(activity: Activity) {
        when (adType) {
            0 -> {
                // Readiness is checked for the SDK's interstitial channel as a whole, not for this
                // placement.
                if (IronSource.isInterstitialReady()) {
                    // The impression listener is added just before showing so it receives the data
                    // for this show.
                    IronSource.addImpressionDataListener(this)
                    IronSource.showInterstitial(activity)
                } else {
                    onAdNotReadyToShow()
                }
            }
            else  -> {
                if (IronSource.isRewardedVideoAvailable()) {
                    IronSource.addImpressionDataListener(this)
                    IronSource.showRewardedVideo(activity)
                } else {
                    onAdNotReadyToShow()
                }
            }
        }
    }

    override fun disposeAd() {
        super.disposeAd()
        adInfo = null
        instanceId = null
        networkName = null
    }

    override fun onAdReady(info: AdInfo?) {
        adInfo = info
        onAdLoaded()
    }

    override fun onAdLoadFailed(exception: IronSourceError?) {
        reportLoadError(exception)
    }

    override fun onAdOpened(info: AdInfo?) {
        adInfo = info
        onAdShown()
    }

    /**
     * Nothing is done here; the shown event is reported from onAdOpened.
     */
    override fun onAdShowSucceeded(info: AdInfo?) { }

    override fun onAdShowFailed(error: IronSourceError?, info: AdInfo?) {
        // The listener is removed on both a show failure and a close, so this agent stops
        // receiving impression data after its show ends.
        IronSource.removeImpressionDataListener(this)
        onAdFailedToShow(Exception(error?.errorMessage))
    }

    override fun onAdClosed(info: AdInfo?) {
        IronSource.removeImpressionDataListener(this)
        onAdClosed()
    }

    override fun onImpressionSuccess(data: ImpressionData) {
        reportImpression(data)
    }
}
