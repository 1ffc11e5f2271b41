/*
 * Load callback that hands an Ad Manager interstitial result back to its AdMobInterstitial.
 * Failures go through reportLoadError. On success the ad is stored and its response id recorded as
 * the creative identifier; only then is the agent told the load finished, so isAdCached already
 * sees the ad.
 */
package com.velvovik.adapters.admob

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback

class AdMobInterstitialLoadCallback(val agent: AdMobInterstitial) : AdManagerInterstitialAdLoadCallback() {

    override fun onAdFailedToLoad(error: LoadAdError) {
        reportLoadError(agent, error)
    }

    override fun onAdLoaded(ad: AdManagerInterstitialAd) {
        agent.interstitialAd = ad
        agent.setCreativeIdentifier(ad.responseInfo.responseId)
        agent.onAdLoaded()
    }

}
