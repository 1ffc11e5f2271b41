/*
 * Loads a Bigo banner for a mediation banner slot and exposes its view. requestAd builds a slot
 * request sized from sizeId and registers this object as the load listener. onAdLoaded stores the
 * ad and its view before signalling success, and disposeAd or the expiry check in resume tears the
 * ad down. Both Bigo error callbacks go through BigoSteps.reportLoadError.
 */
package com.velvovik.adapters.bigo

import android.view.View
import com.velvovik.mediation.BannerAdapter
import org.json.JSONException
import sg.bigo.ads.api.Ad
import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.AdInteractionListener
import sg.bigo.ads.api.AdLoadListener
import sg.bigo.ads.api.AdSize
import sg.bigo.ads.api.BannerAd
import sg.bigo.ads.api.BannerAdLoader
import sg.bigo.ads.api.BannerAdRequest

internal class BigoBannerAgent(id: String) : BannerAdapter(id), BigoAdHolder, AdLoadListener<BannerAd>,
    AdInteractionListener {

    @JvmField
    var ad: Ad? = null
    var adView: View? = null

    init {
        isWaitForPayments = true
    }

    override fun getAd() = ad

    override fun disposeAd() {
        super.disposeAd()
        // The ad is captured before the field is cleared, so destroyMainThread still receives the
        // old instance.
        val oldAd = ad
        destroyMainThread(oldAd)
        ad = null
        adView = null
    }

    override val view: View? get() = adView

    override fun onAdError(error: AdError) {
        BigoSteps.reportLoadError(this, error)
    }

    override fun onAdLoaded(bannerAd: BannerAd) {
        val displayView = bannerAd.adView()
        // A loaded ad without a view is reported as a load failure with code 0 and is not kept.
        if (displayView == null) {
            onAdFailedToLoad("AdView is null", 0)
        } else {
            displayView.layoutParams = createLayoutParams()
            setCreativeIdentifier(bannerAd.creativeId)
            // The fields are set before onAdLoaded(), so the view getter already returns the
            // banner when success is signalled.
            ad = bannerAd
            adView = displayView
            bannerAd.setAdInteractionListener(this@BigoBannerAgent)
            onAdLoaded()
        }
    }

    override fun onAdOpened() {}

    override fun onDestroyMainThread(instance: Any) {
        (instance as? Ad)?.destroy()
    }

    override fun onError(error: AdError) {
        BigoSteps.reportLoadError(this, error)
    }

    @Throws(JSONException::class)
    override fun requestAd() {
        // A sizeId of 2 asks for a medium rectangle; every other value asks for a standard banner.
        BannerAdRequest.Builder()
            .withSlotId(placementId)
            .withAdSizes(
                if (sizeId == 2) AdSize.MEDIUM_RECTANGLE
                else AdSize.BANNER
            )
            .build()
            .also { request ->
                BannerAdLoader.Builder()
                    .withAdLoadListener(this)
                    .withExt(BigoSteps.mediationExt())
                    .build()
                    .loadAd(request)
            }
    }

    override fun resume() {
        // Only a loaded ad is checked: an expired one is reported as failed with code 1001, and
        // with no ad nothing happens.
        ad?.let { loadedAd ->
            if (loadedAd.isExpired) onAdFailedToLoad(
                "Ad is expired",
                1001
            )
        }
    }

}
