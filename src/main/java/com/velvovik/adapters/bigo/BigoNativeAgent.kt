/*
 * Loads a Bigo native ad for a banner slot and exposes it as a view. onAdLoaded stores the ad and
 * registers this object for interactions. It then posts a MainThreadTask to the main thread 10 ms
 * later instead of signalling success directly. view returns nativeView, which stays null until it
 * is assigned.
 */
package com.velvovik.adapters.bigo

import android.view.View
import com.velvovik.mediation.BannerAdapter
import com.velvovik.sdk.base.ThreadUtils
import com.velvovik.sdk.nativead.CASNativeView
import com.velvovik.sdk.nativead.NativeAd as NativeAd2
import org.json.JSONException
import sg.bigo.ads.api.Ad
import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.AdInteractionListener
import sg.bigo.ads.api.AdLoadListener
import sg.bigo.ads.api.NativeAd
import sg.bigo.ads.api.NativeAdLoader
import sg.bigo.ads.api.NativeAdRequest
import app.rtl.MainThreadTask

internal class BigoNativeAgent(id: String) : BannerAdapter(id), BigoAdHolder, AdLoadListener<NativeAd>,
    AdInteractionListener {

    @JvmField
    var ad: Ad? = null

    var nativeView: CASNativeView? = null
    var adRenderer: BigoNativeRenderer? = null

    override fun getAd() = ad

    override fun disposeAd() {
        super.disposeAd()
        // The renderer goes to destroyMainThread before its field is cleared; onDestroyMainThread
        // destroys the instance only when it is a NativeAd from the sdk.nativead package.
        destroyMainThread(adRenderer)
        adRenderer = null
        nativeView = null
        ad = null
    }

    override val view: View? get() = nativeView

    /**
     * Both Bigo error callbacks end in BigoSteps.reportLoadError.
     */
    override fun onAdError(error: AdError) {
        BigoSteps.reportLoadError(this, error)
    }

    override fun onAdLoaded(newAd: NativeAd) {
        setCreativeIdentifier(newAd.creativeId)
        ad = newAd
        newAd.setAdInteractionListener(this)
        ThreadUtils.postOnMainDelayed(10, MainThreadTask(this, 21))
    }

    override fun onAdOpened() {}

    override fun onDestroyMainThread(instance: Any) {
        (instance as? NativeAd2)?.destroy()
    }

    override fun onError(error: AdError) {
        BigoSteps.reportLoadError(this, error)
    }

    @Throws(JSONException::class)
    override fun requestAd() {
        NativeAdRequest.Builder()
            .withSlotId(placementId)
            .build()
            .also { request ->
                NativeAdLoader.Builder()
                    .withAdLoadListener(this)
                    .withExt(BigoSteps.mediationExt())
                    .build()
                    .loadAd(request)
            }
    }

}
