/*
 * Loads a Pangle interstitial for a placement and shows it on request. Load callbacks go through
 * the c_2 helpers with this object as the holder, and onAdLoaded is reported only when setLoadedAd
 * returns true. The ad counts as cached only while both the base class state and the stored ad
 * allow it. disposeAd only drops the reference, without calling any destroy on the ad.
 */
package com.velvovik.adapters.pangle

import android.app.Activity
import com.bytedance.sdk.openadsdk.api.PangleAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest
import com.velvovik.mediation.MediationAgent
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.c_2

class PangleInterstitialAd(placementId: String) : MediationAgent(placementId),
    PAGInterstitialAdLoadListener,
    PAGInterstitialAdInteractionListener,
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
        val request = PAGInterstitialRequest()
        PAGInterstitialAd.loadAd(placementId, request, this)
    }

    override fun onAdLoaded(interstitialAd: PAGInterstitialAd?) {
        if (c_2.setLoadedAd(this, interstitialAd)) {
            onAdLoaded()
        }
    }

    override fun onError(code: Int, message: String?) {
        c_2.reportLoadError(this, code, message)
    }

    override fun showAd(activity: Activity) {
        // If no interstitial is held, onAdNotReadyToShow is reported instead. Otherwise the
        // listener is attached before show, so this show's events reach this object.
        val loadedAd = ad as? PAGInterstitialAd
        if (loadedAd != null) {
            loadedAd.setAdInteractionListener(this)
            loadedAd.show(activity)
        } else {
            onAdNotReadyToShow()
        }
    }
}
