/*
 * Banner-format adapter that loads Google native ads and shows them through a CAS native view. The
 * load starts on the main thread with one AdMobListener, which gets load, native and click events.
 * When the loaded ad comes back through onNativeAdLoaded, the agent builds the view for its size
 * and keeps the ad only if that worked. disposeAd hands the ad to the base class's destroy helper
 * and drops both the ad and the view.
 */
package com.velvovik.adapters.admob

import android.view.View
import com.velvovik.mediation.BannerAdapter
import com.velvovik.sdk.nativead.CASNativeView
import com.velvovik.sdk.nativead.NativeAd as NativeAdContent
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAdOptions

class AdMobNativeAgent(placementId: String) : BannerAdapter(placementId) {

    /**
     * Created with this agent, and the request reads its context from it, so setting it to null
     * makes the next request throw.
     */
    var listener: AdMobListener? = AdMobListener(this)
    var nativeAd: AdMobNativeAd? = null
    var nativeView: CASNativeView? = null

    override fun disposeAd() {
        super.disposeAd()
        destroyMainThread(nativeAd)
        nativeAd = null
        nativeView = null
    }

    override val view: View? get() = nativeView

    override fun onDestroyMainThread(target: Any) {
        // Only an AdMobNativeAd target has its ad destroyed; other targets go to the base class
        // alone.
        super.onDestroyMainThread(target)
        (target as? AdMobNativeAd)?.destroy()
    }

    override fun onNativeAdLoaded(ad: NativeAdContent) {
        val admobAd = ad as AdMobNativeAd
        // The ad is stored only when a view was built; nativeView takes the result of createAdView
        // either way.
        nativeView = admobAd.createAdView(this, size)
        if (nativeView != null) {
            nativeAd = admobAd
        }
    }

    override fun onRequestMainThread() {
        var videoOptions = VideoOptions.Builder()
            .setStartMuted(true).build()

        // Size id 2 is the MREC size
        val adOptions = NativeAdOptions.Builder()
            .setVideoOptions(videoOptions)
            .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
            .setRequestMultipleImages(sizeId == 2)
            .build()

        // The same listener gets load, native and click events.
        AdLoader.Builder(listener!!.agent.context, placementId)
            .withNativeAdOptions(adOptions)
            .forNativeAd(listener!!)
            .withAdListener(listener!!).build()
            .loadAd(createAdRequestBuilder(this).build())
    }

    override fun requestAd() {
        requestMainThread()
    }

}
