/*
 * Declares the ad API the app sees: the static load of InterstitialAd or RewardedAd builds a new
 * AdController-backed implementation and starts its load with the given request and load callback.
 * The load callback receives either the ad or an AptError. A show listener set on the loaded ad is
 * wrapped by each implementation in its own internal callback object, together with the ad itself,
 * and is stored on the controller.
 */
package com.braviria.ads

import android.app.Activity
import com.braviria.internal.AdController
import com.braviria.internal.AdType
import com.braviria.internal.InterstitialAdCallback
import com.braviria.internal.RewardedAdShowForwarder

/** A loaded full-screen ad. */
interface Advertising {
    fun canShowAd(): Boolean

    fun show(activity: Activity)

    fun release()
}

/** What the app hears of a load: the ad, or why there is none. */
abstract class AdLoadCallback {
    abstract fun onAdLoaded(advertising: Advertising)

    abstract fun onAdFailedLoad(error: AptError)
}

abstract class InterstitialAdLoadCallback : AdLoadCallback()

abstract class RewardedAdLoadCallback : AdLoadCallback()

/** What the app hears while an ad is on screen. */
abstract class AdShowListener {
    abstract fun onAdDisplayed(advertising: Advertising)

    abstract fun onAdClicked(advertising: Advertising)

    abstract fun onAdFinished(advertising: Advertising)

    abstract fun onAdFailedPlay(advertising: Advertising, error: AptError)
}

abstract class InterstitialAdShowListener : AdShowListener()

abstract class RewardedAdShowListener : AdShowListener()

/** The ad's parameters; the mediation bridge sets its own through com.braviria.internal.utils. */
class AdRequest(block: AdRequest.() -> Unit = {}) {
    var adUnitId: String? = null
    internal val params = HashMap<String, Any?>()

    init {
        block()
    }
}

interface InterstitialAd : Advertising {
    fun setOnAdShowListener(listener: InterstitialAdShowListener?)

    companion object {
        @JvmStatic
        fun load(request: AdRequest?, callback: InterstitialAdLoadCallback) = InterstitialAdImpl().load(request, callback)
    }
}

interface RewardedAd : Advertising {
    fun setOnAdShowListener(listener: RewardedAdShowListener?)

    companion object {
        @JvmStatic
        fun load(request: AdRequest?, callback: RewardedAdLoadCallback) = RewardedAdImpl().load(request, callback)
    }
}

internal class InterstitialAdImpl : AdController(), InterstitialAd {
    override fun getAdType() = AdType.INTERSTITIAL

    override fun setOnAdShowListener(listener: InterstitialAdShowListener?) {
        // Null clears the listener; any other listener is wrapped together with this ad before it
        // is stored.
        this.listener = listener?.let { InterstitialAdCallback(this, it) }
    }
}

internal class RewardedAdImpl : AdController(), RewardedAd {
    override fun getAdType() = AdType.REWARDED

    override fun setOnAdShowListener(listener: RewardedAdShowListener?) {
        // Wraps the listener the same way as the interstitial, but with the rewarded forwarder;
        // null clears it.
        this.listener = listener?.let { RewardedAdShowForwarder(this, it) }
    }
}
