/*
 * Single listener that an AdMobNativeAgent registers for native-ad delivery, load failures, clicks
 * and paid events. Clicks are forwarded directly, and failures and revenue go through the shared
 * helper functions. A loaded native ad is not handed over at once; it is posted to the main thread
 * as a task carrying the ad and this listener.
 */
package com.velvovik.adapters.admob

import com.velvovik.sdk.base.ThreadUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.nativead.NativeAd
import task.dispatch.NativeAdLoadedTask as DeferredTask

class AdMobListener(val agent: AdMobNativeAgent) : AdListener(),
        NativeAd.OnNativeAdLoadedListener, OnPaidEventListener {

    override fun onAdClicked() {
        agent.onAdClicked()
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        reportLoadError(agent, error)
    }

    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        // Posted with delay 10 and the constant 21, so this callback returns before the agent sees
        // the ad.
        ThreadUtils.postOnMainDelayed(10, DeferredTask(21, nativeAd, this))
    }

    override fun onPaidEvent(value: AdValue) {
        reportPaidRevenue(agent, value)
    }

}
