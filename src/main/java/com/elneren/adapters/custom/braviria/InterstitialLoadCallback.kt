/*
 * Relays Braviria's interstitial load result for one adapter and placement to a MAX interstitial
 * listener. A failure is logged and passed on as a MAX adapter error only while the adapter is not
 * destroyed. A success stores the ad on the adapter and reports it as loaded.
 */
package com.elneren.adapters.custom.braviria

import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener
import com.braviria.ads.Advertising
import com.braviria.ads.AptError
import com.braviria.ads.InterstitialAd
import errors.toMaxAdapterError

class InterstitialLoadCallback(
    private val adapter: BraviriaMediationAdapter,
    private val placement: String,
    private val listener: MaxInterstitialAdapterListener?,
) : com.braviria.ads.InterstitialAdLoadCallback() {
    override fun onAdFailedLoad(error: AptError) {
        BraviriaMaxBridge.logError("[${adapter.refId}] InterstitialAd $placement loading is failed", error)
        if (!adapter.isDestroyed) {
            listener?.onInterstitialAdLoadFailed(error.toMaxAdapterError())
        }
    }

    override fun onAdLoaded(advertising: Advertising) {
        // A loaded object of any other Advertising type throws ClassCastException here, before
        // anything is stored.
        advertising as InterstitialAd
        // The destroyed flag is logged but not checked, so the ad is stored and reported either
        // way.
        BraviriaMaxBridge.logError("[${adapter.refId}] InterstitialAd $placement loading is success, isDestroyed: ${adapter.isDestroyed}", null)
        adapter.interstitialAd = advertising
        listener?.onInterstitialAdLoaded()
    }
}
