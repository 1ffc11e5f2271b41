/*
 * Holds one InMobiInterstitial for the mediation layer and shows it once it is ready. The
 * interstitial is created lazily by a bidding preload or by a plain request. Its
 * InterstitialEventListener reports load, show, click, close and reward events back to this agent.
 */
package com.velvovik.adapters.inmobi

import android.app.Activity
import android.content.Context
import com.velvovik.mediation.MediationAgent
import com.inmobi.ads.InMobiInterstitial

internal class InterstitialAgent(
    private val placement: Long,
    bidding: BiddingAgent?
) : MediationAgent(placement.toString()), AdAgent {

    private var interstitial: InMobiInterstitial? = null

    private val listener = InterstitialEventListener(this, bidding)

    init {
        isShowWithoutNetwork = false
    }

    override fun preloadAd(context: Context, bidding: BiddingAgent) {
        (interstitial ?: InMobiInterstitial(
            (context as? Activity) ?: findActivity(),
            placement,
            listener
        ).also {
            it.setExtras(AdapterUtils.buildExtras(privacySettings))
            interstitial = it
        })
            .preloadManager
            .preload()
    }

    override fun disposeAd() {
        super.disposeAd()

        interstitial = null
    }

    override fun isAdCached(): Boolean {
        // A cached state from the base class counts only while an interstitial instance is still
        // held, so disposal makes this false.
        return super.isAdCached() && interstitial != null
    }

    override fun requestAd() {
        requestMainThread()
    }

    override fun onRequestMainThread() {
        val interstitial = interstitial ?: InMobiInterstitial(
            findActivity(),
            placement,
            listener
        ).also {
            it.setExtras(AdapterUtils.buildExtras(privacySettings))
            this.interstitial = it
        }
        if (listener.bidding != null) {
            interstitial.preloadManager.load()
        } else {
            interstitial.load()
        }
    }

    override fun showAd(activity: Activity) {
        val interstitial = interstitial
        if (interstitial == null || interstitial.isReady == false) {
            onAdNotReadyToShow()
        } else {
            interstitial.show()
        }
    }
}
