/*
 * Loads and shows a Yandex interstitial or rewarded ad, chosen by adType: 0 uses the interstitial
 * loader and ad, and every other value the rewarded ones. requestAd asks for main-thread work, and
 * onRequestMainThread starts the matching loader with this object as load listener. The matching
 * onAdLoaded overload keeps the result in loadedAd, and showAd sets this object as event listener
 * before showing. Impressions fire the impression URL on a pool thread and report revenue, and a
 * reward calls onAdCompleted. Several methods have identical branches for both kinds.
 */
package com.velvovik.adapters.yandex

import android.app.Activity
import com.velvovik.mediation.MediationAgent
import com.velvovik.sdk.base.ThreadUtils
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader
import com.yandex.mobile.ads.rewarded.Reward
import com.yandex.mobile.ads.rewarded.RewardedAd
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener
import com.yandex.mobile.ads.rewarded.RewardedAdLoader

internal class YandexFullscreenAd(
    placement: String,
    private val biddingData: String?,
    private val impressionUrl: String?,
    private val adType: Int
) : MediationAgent(placement), InterstitialAdEventListener, InterstitialAdLoadListener,
    RewardedAdEventListener, RewardedAdLoadListener {

    /**
     * Holds the InterstitialAd or RewardedAd from the last successful load, cast back according to
     * adType; null before that and after disposeAd.
     */
    private var loadedAd: Any? = null

    init {
        isWaitForPayments = true
        isShowWithoutNetwork = false
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        loadedAd = interstitialAd
        onAdLoaded()
    }

    override fun onAdLoaded(rewarded: RewardedAd) {
        loadedAd = rewarded
        onAdLoaded()
    }

    override fun disposeAd() {
        when (adType) {
            0 -> {
                super.disposeAd()
                loadedAd = null
            }
            else -> {
                super.disposeAd()
                loadedAd = null
            }
        }
    }

    override fun isAdCached(): Boolean {
        return when (adType) {
            // A null loadedAd makes either branch return false whatever the base check says.
            0 -> super.isAdCached() && (loadedAd as InterstitialAd?) != null
            else -> super.isAdCached() && (loadedAd as RewardedAd?) != null
        }
    }

    override fun onAdFailedToLoad(error: AdRequestError) {
        when (adType) {
            0 ->
                YandexAdHelper.reportLoadError(this, error)
            else ->
                YandexAdHelper.reportLoadError(this, error)
        }
    }

    override fun onAdFailedToShow(adError: AdError) {
        when (adType) {
            0 -> {
                // The SDK error's description becomes the message of an Exception passed to the
                // base handler.
                onAdFailedToShow(Exception(adError.description))
            }
            else -> {
                onAdFailedToShow(Exception(adError.description))
            }
        }
    }

    override fun onAdImpression(data: ImpressionData?) {
        when (adType) {
            0 -> {
                // Initializes the helper's shared parameters
                YandexAdHelper.defaultParameters
                // The impression URL is fetched on a pool thread so the callback does not wait;
                // with no URL only revenue is reported.
                impressionUrl?.let { url ->
                    ThreadUtils.executeOnPool(BackgroundRequestTask(url, 0))
                }
                YandexAdHelper.reportRevenue(this, data)
            }
            else -> {
                // Initializes the helper's shared parameters
                YandexAdHelper.defaultParameters
                impressionUrl?.let { url ->
                    ThreadUtils.executeOnPool(BackgroundRequestTask(url, 0))
                }
                YandexAdHelper.reportRevenue(this, data)
            }
        }
    }

    override fun onRequestMainThread() {
        when (adType) {
            0 -> {
                // A new loader is made for each request; the loaded ad arrives in the matching
                // onAdLoaded overload above.
                val loader = InterstitialAdLoader(context)
                loader.setAdLoadListener(this)
                loader.loadAd(
                    YandexAdHelper.createRequestConfiguration(placementId, biddingData)
                )
            }
            else -> {
                val loader = RewardedAdLoader(context)
                loader.setAdLoadListener(this)
                loader.loadAd(
                    YandexAdHelper.createRequestConfiguration(placementId, biddingData)
                )
            }
        }
    }

    override fun onRewarded(reward: Reward) {
        onAdCompleted()
    }

    override fun requestAd() {
        when (adType) {
            0 -> {
                requestMainThread()
            }
            else -> {
                requestMainThread()
            }
        }
    }

    override fun showAd(activity: Activity) {
        when (adType) {
            0 -> {
                // With nothing loaded, onAdNotReadyToShow is reported instead of showing.
                val interstitial = loadedAd as InterstitialAd?
                if (interstitial == null) {
                    onAdNotReadyToShow()
                } else {
                    // The event listener is attached just before show, so show-time callbacks such
                    // as onAdImpression and onAdFailedToShow reach this object.
                    interstitial.setAdEventListener(this)
                    interstitial.show(activity)
                }
            }
            else -> {
                val rewarded = loadedAd as RewardedAd?
                if (rewarded == null) {
                    onAdNotReadyToShow()
                } else {
                    // The same listener set on the rewarded ad also carries onRewarded, which
                    // calls onAdCompleted.
                    rewarded.setAdEventListener(this)
                    rewarded.show(activity)
                }
            }
        }
    }
}
