package com.moloco.sdk.publisher

/** An ad that loads from a bid response. */
interface AdLoad {
    val isLoaded: Boolean

    /**
     * With a null listener, the result shows only through isLoaded.
     */
    fun load(bidResponseJson: String, listener: Listener?)

    interface Listener {
        fun onAdLoadSuccess(molocoAd: MolocoAd)
        fun onAdLoadFailed(molocoAdError: MolocoAdError)
    }
}

/**
 * These are not data classes, so two instances with the same adUnitId are not equal.
 */
class MolocoAd(val adUnitId: String)

class MolocoAdError(val adUnitId: String, val description: String)

/** Callbacks of an ad on screen. */
interface AdShowListener {
    fun onAdShowSuccess(molocoAd: MolocoAd)
    fun onAdShowFailed(molocoAdError: MolocoAdError)
    fun onAdClicked(molocoAd: MolocoAd)
    fun onAdHidden(molocoAd: MolocoAd)
}

interface BannerAdShowListener : AdShowListener

interface InterstitialAdShowListener : AdShowListener

/** Told how the SDK's initialization ended. */
interface MolocoInitializationListener {
    fun onMolocoInitializationStatus(status: MolocoInitStatus?)
}

class MolocoInitStatus
