/*
 * Full-screen interstitial adapter over Ad Manager. requestAd moves to the main thread and starts
 * the load with AdMobInterstitialLoadCallback, which stores the loaded ad in interstitialAd.
 * showAd then attaches a FullScreenCallbackAdapter for content and paid events and shows the ad.
 * disposeAd detaches that callback and drops both references.
 */
package com.velvovik.adapters.admob

import android.app.Activity
import ads.callbacks.FullScreenCallbackAdapter
import com.velvovik.mediation.MediationAgent
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.velvovik.mediation.ContextService as ContextServiceImpl

class AdMobInterstitial(placementId: String) : MediationAgent(placementId) {

    var interstitialAd: AdManagerInterstitialAd? = null
    /**
     * Held in a field while the ad is showing, in addition to being set on the ad.
     */
    var fullScreenCallback: FullScreenCallbackAdapter? = null

    override fun disposeAd() {
        super.disposeAd()
        fullScreenCallback = null
        // Detaching the callback before dropping the ad stops later full-screen events from
        // reaching this agent.
        interstitialAd?.fullScreenContentCallback = null
        interstitialAd = null
    }

    override fun isAdCached(): Boolean {
        // Counts as cached only when the base state agrees and a loaded ad object is actually
        // held.
        return super.isAdCached() && interstitialAd != null
    }

    override fun onRequestMainThread() {
        AdManagerInterstitialAd.load(
            (contextService as ContextServiceImpl).asActivity(), placementId,
            createAdRequestBuilder(this).build(),
            AdMobInterstitialLoadCallback(this)
        )
    }

    override fun requestAd() {
        requestMainThread()
    }

    override fun showAd(activity: Activity) {
        val ad = interstitialAd
        // Without a loaded ad nothing is shown, and the agent reports not-ready instead.
        if (ad == null) {
            onAdNotReadyToShow()
            return
        }
        fullScreenCallback = FullScreenCallbackAdapter(this)
        ad.fullScreenContentCallback = fullScreenCallback
        // One adapter instance receives both the full-screen callbacks and the paid events.
        ad.onPaidEventListener = fullScreenCallback
        ad.show(activity)
    }

}
