/*
 * Loads a Pangle banner for a placement, chooses the size from sizeId, and exposes the loaded
 * banner's view. Load callbacks go through the c_2 helpers with this object as the holder. The
 * interaction listener is attached and onAdLoaded reported only when setLoadedAd returns true.
 * disposeAd passes the ad to destroyMainThread before clearing the field, and onDestroyMainThread
 * then destroys it if it is a PAGBannerAd.
 */
package com.velvovik.adapters.pangle

import android.view.View
import com.bytedance.sdk.openadsdk.api.PangleAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize
import com.velvovik.mediation.BannerAdapter
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.c_2

internal class PangleBannerAd(placementId: String) : BannerAdapter(placementId),
    PAGBannerAdLoadListener,
    PAGBannerAdInteractionListener,
    PangleAdHolder {

    /**
     * Held untyped. view uses a safe cast, so it yields null when no banner is held.
     */
    private var ad: Any? = null

    override val view: View?
        get() = (ad as? PAGBannerAd)?.bannerView

    override fun getAd(): PangleAd? {
        return ad as PangleAd?
    }

    override fun setAd(ad: PangleAd?) {
        this.ad = ad
    }

    override fun disposeAd() {
        super.disposeAd()
        // The ad is handed over before the field is cleared, so the destroy step still receives
        // it.
        destroyMainThread(ad)
        ad = null
    }

    override fun onDestroyMainThread(target: Any) {
        super.onDestroyMainThread(target)
        if (target is PAGBannerAd) {
            target.destroy()
        }
    }

    override fun requestAd() {
        // sizeId 1 gives 728x90, 2 gives 300x250, and any other value gives 320x50.
        val adSize = when (sizeId) {
            1 -> PAGBannerSize.BANNER_W_728_H_90
            2 -> PAGBannerSize.BANNER_W_300_H_250
            else -> PAGBannerSize.BANNER_W_320_H_50
        }
        val request = PAGBannerRequest(adSize)
        PAGBannerAd.loadAd(placementId, request, this)
    }

    override fun onAdLoaded(ad: PAGBannerAd?) {
        if (c_2.setLoadedAd(this, ad)) {
            ad?.setAdInteractionListener(this)
            onAdLoaded()
        }
    }

    override fun onError(code: Int, message: String?) {
        c_2.reportLoadError(this, code, message)
    }


    /**
     * Dismiss and show events are received but trigger nothing.
     */
    override fun onAdDismissed() {}
    override fun onAdShowed() {}
}
