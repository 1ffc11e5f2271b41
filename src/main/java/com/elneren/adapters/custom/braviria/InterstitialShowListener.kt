/*
 * Translates Braviria interstitial show events into MAX listener calls, logging each one with
 * refId and interstitialInstanceId. The `displayed` flag, set when display is reported, decides
 * whether a playback failure must also close the ad with a hidden event. A finish always reports
 * hidden. Every handler first casts to InterstitialAd.
 */
package com.elneren.adapters.custom.braviria

import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener
import com.braviria.ads.Advertising
import com.braviria.ads.AptError
import com.braviria.ads.InterstitialAd
import com.braviria.ads.InterstitialAdShowListener
import errors.toMaxAdapterError

class InterstitialShowListener(
    private val listener: MaxInterstitialAdapterListener?,
    private val adapter: BraviriaMediationAdapter,
) : InterstitialAdShowListener() {
    /**
     * Stays false until onAdDisplayed runs; only onAdFailedPlay reads it.
     */
    private var displayed = false

    override fun onAdClicked(advertising: Advertising) {
        advertising as InterstitialAd

        BraviriaMaxBridge.logError(
            "[${adapter.refId}] InterstitialAd ${adapter.interstitialInstanceId} was clicked",
            null
        )
        listener?.onInterstitialAdClicked()
    }

    override fun onAdDisplayed(advertising: Advertising) {
        advertising as InterstitialAd

        displayed = true
        listener?.onInterstitialAdDisplayed()
    }

    override fun onAdFailedPlay(advertising: Advertising, error: AptError) {
        advertising as InterstitialAd

        BraviriaMaxBridge.logError(
            "[${adapter.refId}] InterstitialAd ${adapter.interstitialInstanceId} playing is failed",
            error,
        )
        // Display failure is reported first; hidden follows only if displayed was reported
        // earlier, so a failure before display yields just the failure.
        listener?.onInterstitialAdDisplayFailed(error.toMaxAdapterError())

        if (displayed) {
            listener?.onInterstitialAdHidden()
        }
    }

    override fun onAdFinished(advertising: Advertising) {
        advertising as InterstitialAd

        BraviriaMaxBridge.logError(
            "[${adapter.refId}] InterstitialAd ${adapter.interstitialInstanceId} was finished",
            null
        )
        // Hidden is sent whether or not display was ever reported.
        listener?.onInterstitialAdHidden()
    }
}
