/*
 * Loads a Pangle rewarded ad for a placement and shows it on request. Load callbacks go through
 * the c_2 helpers with this object as the holder, and onAdLoaded is reported only when setLoadedAd
 * returns true. The ad counts as cached only while both the base class state and the stored ad
 * allow it. disposeAd only drops the reference to the ad.
 */
package com.velvovik.adapters.pangle

import android.app.Activity
import com.bytedance.sdk.openadsdk.api.PangleAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest
import com.velvovik.mediation.MediationAgent
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.c_2

class PangleRewardedAd(placementId: String) : MediationAgent(placementId),
    PAGRewardedAdLoadListener,
    PAGRewardedAdInteractionListener,
    PangleAdHolder {

    private var ad: Any? = null

    override fun isAdCached() = super.isAdCached() && ad != null

    override fun getAd(): PangleAd? {
        return ad as PangleAd?
    }

    override fun setAd(ad: PangleAd?) {
        this.ad = ad
    }

    override fun disposeAd() {
        super.disposeAd()
        ad = null
    }

    override fun requestAd() {
        val request = PAGRewardedRequest()
        PAGRewardedAd.loadAd(placementId, request, this)
    }

    override fun onAdLoaded(rewardedAd: PAGRewardedAd?) {
        if (c_2.setLoadedAd(this, rewardedAd)) {
            onAdLoaded()
        }
    }

    override fun onError(code: Int, message: String?) {
        c_2.reportLoadError(this, code, message)
    }

    override fun showAd(activity: Activity) {
        // If no rewarded ad is held, onAdNotReadyToShow is reported instead. Otherwise the
        // listener is attached before show, so the events of this show reach this object.
        val loadedAd = ad as? PAGRewardedAd
        if (loadedAd != null) {
            loadedAd.setAdInteractionListener(this)
            loadedAd.show(activity)
        } else {
            onAdNotReadyToShow()
        }
    }

    override fun onUserEarnedRewardFail(code: Int, message: String?) {

    }
}
