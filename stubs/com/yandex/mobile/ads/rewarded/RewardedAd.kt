/* Stand-in for Yandex Mobile Ads' rewarded ad (an ad service's SDK, not served): see MobileAds; a shown ad makes its impression. */
package com.yandex.mobile.ads.rewarded

import android.app.Activity
import android.content.Context
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.common.MobileAds

class Reward(val amount: Int, val type: String)

interface RewardedAdEventListener {
    fun onAdShown()
    fun onAdFailedToShow(adError: AdError)
    fun onAdDismissed()
    fun onAdClicked()
    fun onAdImpression(data: ImpressionData?)
    fun onRewarded(reward: Reward)
}

interface RewardedAdLoadListener {
    fun onAdLoaded(rewarded: RewardedAd)
    fun onAdFailedToLoad(error: AdRequestError)
}

class RewardedAd {
    private var listener: RewardedAdEventListener? = null

    fun setAdEventListener(listener: RewardedAdEventListener?) {
        this.listener = listener
    }

    /**
     * Nothing is displayed here, and neither onRewarded nor onAdDismissed ever comes, unlike the
     * real ad, which calls onRewarded once the reward is earned and onAdDismissed once it is
     * closed.
     */
    fun show(activity: Activity) {
        listener?.onAdShown()
        listener?.onAdImpression(null)
    }
}

class RewardedAdLoader(context: Context) {
    private var listener: RewardedAdLoadListener? = null

    fun setAdLoadListener(listener: RewardedAdLoadListener?) {
        this.listener = listener
    }

    fun loadAd(configuration: AdRequestConfiguration) =
        MobileAds.answer({ listener?.onAdLoaded(RewardedAd()) }, { listener?.onAdFailedToLoad(it) })
}
