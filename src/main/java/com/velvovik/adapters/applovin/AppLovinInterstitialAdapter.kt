/*
 * Loads and shows AppLovin full-screen ads, either regular interstitials (adType 0) or rewarded
 * ads (any other adType). Both kinds share one ad field and the same load error mapping.
 * Interstitials load through the SDK ad service and are shown in a new AppLovinInterstitialAd each
 * time. Rewarded ads are created as an AppLovinIncentivizedInterstitial, preloaded, and shown from
 * that object. This adapter acts as every AppLovin listener it registers.
 */
package com.velvovik.adapters.applovin

import android.app.Activity
import com.applovin.adview.AppLovinIncentivizedInterstitial
import com.applovin.adview.AppLovinInterstitialAd
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdRewardListener
import com.applovin.sdk.AppLovinAdSize
import com.applovin.sdk.AppLovinSdk
import com.velvovik.mediation.MediationAgent

// adType 0 is a regular interstitial, any other value is a rewarded ad
internal class AppLovinInterstitialAdapter(
    zone: String,
    private val sdk: AppLovinSdk,
    private val adType: Int
) : MediationAgent(zone), AppLovinAdLoadListener, AppLovinAdDisplayListener,
    AppLovinAdClickListener, AppLovinAdRewardListener {

    /**
     * Holds an AppLovinAd for interstitials or an AppLovinIncentivizedInterstitial for rewarded
     * ads; the type checks below depend on which one adType expects.
     */
    private var ad: Any? = null

    /**
     * Both cases also require the base cache state, so a stored object of the wrong type counts as
     * not cached.
     */
    override fun isAdCached(): Boolean {
        return if (adType == 0) {
            super.isAdCached() && ad as? AppLovinAd != null
        } else {
            super.isAdCached() && ad as? AppLovinIncentivizedInterstitial != null
        }
    }

    override fun requestAd() {
        if (adType == 0) {
            if (placementId.isEmpty()) {
                sdk.adService.loadNextAd(AppLovinAdSize.INTERSTITIAL, this)
            } else {
                sdk.adService.loadNextAdForZoneId(placementId, this)
            }
        } else {
            val rewardedAd = if (placementId.isEmpty()) {
                AppLovinIncentivizedInterstitial.create(sdk)
            } else {
                AppLovinIncentivizedInterstitial.create(placementId, sdk)
            }
            // The rewarded object is stored before the preload starts, so showAd can find it; its
            // load result goes to adReceived, which passes it to the base class for this type.
            ad = rewardedAd
            rewardedAd.preload(this)
        }
    }

    override fun adReceived(ad: AppLovinAd?) {
        if (adType == 0) {
            // A null ad is still stored and reported as loaded; isAdCached then returns false and
            // showAd reports not ready.
            this.ad = ad
            onAdLoaded()
        } else {
            super.adReceived(ad)
        }
    }

    override fun failedToReceiveAd(errorCode: Int) {
        AppLovinHelper.reportLoadError(this, errorCode)
    }

    override fun showAd(activity: Activity) {
        if (adType == 0) {
            val ad = ad as? AppLovinAd
            if (ad == null) {
                onAdNotReadyToShow()
                return
            }

            // A new dialog is created for each show, with this adapter receiving its click and
            // display events.
            val dialog = AppLovinInterstitialAd.create(sdk, activity)
            dialog.setAdClickListener(this)
            dialog.setAdDisplayListener(this)
            dialog.showAndRender(ad)
        } else {
            val rewardedAd = ad as? AppLovinIncentivizedInterstitial
            // A rewarded ad must also say it is ready to display; a preload still in progress
            // reports not ready.
            if (rewardedAd == null || !rewardedAd.isAdReadyToDisplay) {
                onAdNotReadyToShow()
                return
            }

            // This adapter is passed as the reward, display and click listener.
            rewardedAd.show(
                activity, this, null,
                this, this
            )
        }
    }

    override fun disposeAd() {
        super.disposeAd()
        // Clearing the field makes isAdCached false until the next load.
        ad = null
    }

    /**
     * These reward outcomes are ignored and send nothing to the mediation layer.
     */
    override fun validationRequestFailed(ad: AppLovinAd?, errorCode: Int) {

    }

    override fun userRewardRejected(ad: AppLovinAd?, options: Map<String, String>?) {

    }

    override fun userOverQuota(ad: AppLovinAd?, options: Map<String, String>?) {

    }
}
