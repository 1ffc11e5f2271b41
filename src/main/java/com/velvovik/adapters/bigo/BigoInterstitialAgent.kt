/*
 * Loads and shows a Bigo interstitial. requestAd starts a slot load with this object as the
 * listener, onAdLoaded keeps the ad, and showAd attaches the interaction listener and shows the ad
 * on the given activity. Load errors go through BigoSteps.reportLoadError, while interaction
 * errors become show failures.
 */
package com.velvovik.adapters.bigo

import android.app.Activity
import com.velvovik.mediation.MediationAgent
import org.json.JSONException
import sg.bigo.ads.api.Ad
import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.AdInteractionListener
import sg.bigo.ads.api.AdLoadListener
import sg.bigo.ads.api.InterstitialAd
import sg.bigo.ads.api.InterstitialAdLoader
import sg.bigo.ads.api.InterstitialAdRequest

internal class BigoInterstitialAgent(id: String) : MediationAgent(id),
    BigoAdHolder, AdLoadListener<InterstitialAd>, AdInteractionListener {

    @JvmField
    var ad: Ad? = null

    init {
        isWaitForPayments = true
    }

    override fun getAd() = ad

    override fun disposeAd() {
        super.disposeAd()
        // Captured first so the old ad can still be destroyed after the field is cleared.
        val oldAd = ad
        destroyMainThread(oldAd)
        ad = null
    }

    override fun isAdCached(): Boolean {
        // Counts as cached only while a loaded ad is held, on top of the base check.
        return super.isAdCached() && ad != null
    }

    override fun onAdError(error: AdError) {
        // A show-time error with code 1003 is passed on as an Error, and any other code as an
        // Exception.
        onAdFailedToShow(
            if (error.code == 1003) Error(error.message)
            else Exception(error.message)
        )
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        setCreativeIdentifier(interstitialAd.creativeId)
        ad = interstitialAd
        onAdLoaded()
    }

    override fun onDestroyMainThread(instance: Any) {
        (instance as? Ad)?.destroy()
    }

    override fun onError(error: AdError) {
        BigoSteps.reportLoadError(this, error)
    }

    @Throws(JSONException::class)
    override fun requestAd() {
        InterstitialAdRequest.Builder()
            .withSlotId(placementId)
            .build()
            .also { request ->
                InterstitialAdLoader.Builder()
                    .withAdLoadListener(this)
                    .withExt(BigoSteps.mediationExt())
                    .build()
                    .loadAd(request)
            }
    }

    override fun showAd(activity: Activity) {
        val interstitialAd = this.ad as? InterstitialAd
        // A missing, non-interstitial or expired ad ends in onAdNotReadyToShow and is not shown.
        if (interstitialAd==null || interstitialAd.isExpired) {
            onAdNotReadyToShow()
        } else {
            // The interaction listener is attached just before show, so show-time callbacks reach
            // this agent.
            interstitialAd.setAdInteractionListener(this)
            interstitialAd.show(activity)
        }
    }

}
