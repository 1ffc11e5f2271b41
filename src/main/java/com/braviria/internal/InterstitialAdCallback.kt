/*
 * Turns internal lifecycle events for an interstitial ad into calls on its public show listener.
 * Each event is posted through Dispatchers.post instead of being called inline. The posted
 * callback object takes the ad and the listener back from this holder.
 */
package com.braviria.internal

import com.braviria.ads.AptError
import com.braviria.ads.InterstitialAd
import com.braviria.ads.InterstitialAdShowListener

internal class InterstitialAdCallback(
    override val ad: InterstitialAd,
    override val listener: InterstitialAdShowListener,
) : AdListener, AdEventHolder {

    override fun onAdReady() {
        Dispatchers.post {
            AdReadyCallback(this)()
        }
    }

    /**
     * The error is captured in the callback object, so it is still there when the posted block
     * runs later.
     */
    override fun onAdError(error: AptError) {
        Dispatchers.post {
            AdFailedPlayCallback(this, error)()
        }
    }

    override fun onAdClosed() {
        Dispatchers.post {
            AdFinishedCallback(this)()
        }
    }

    override fun onAdShown() {
        Dispatchers.post {
            AdShownCallback(this)()
        }
    }
}
