/*
 * Loads a Pangle native ad for a banner slot, with the agent acting as its own load listener. A
 * loaded ad is passed to c_2.setLoadedAd, and a main-thread task is posted only when that call
 * returns true. view reads nativeView, which disposeAd clears together with the ad.
 */
package com.velvovik.adapters.pangle

import android.view.View
import com.bytedance.sdk.openadsdk.api.PangleAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.c_2
import com.velvovik.mediation.BannerAdapter
import com.velvovik.sdk.base.ThreadUtils
import com.velvovik.sdk.nativead.CASNativeView
import app.rtl.MainThreadTask

/** A Pangle native ad in a banner's place; its view is built on the main thread. */
internal class PangleNativeAgent(placementId: String) : BannerAdapter(placementId), PAGNativeAdLoadListener,
    PAGNativeAdInteractionListener, PangleAdHolder {

    /** The loaded ad, and the view built from it. */
    private var ad: Any? = null
    var nativeView: CASNativeView? = null

    override val view: View? get() = nativeView

    /**
     * The field is typed Any?, so this cast throws ClassCastException if the field ever holds
     * something other than a PangleAd or null.
     */
    override fun getAd() = ad as PangleAd?

    override fun setAd(ad: PangleAd?) {
        this.ad = ad
    }

    override fun requestAd() = PAGNativeAd.loadAd(placementId, PAGNativeRequest(), this)

    override fun onAdLoaded(ad: PAGNativeAd?) {
        // The task runs on the main thread 10 ms later.
        if (c_2.setLoadedAd(this, ad)) ThreadUtils.postOnMainDelayed(10, MainThreadTask(this, 23))
    }

    override fun onError(code: Int, message: String?) = c_2.reportLoadError(this, code, message)

    override fun disposeAd() {
        super.disposeAd()
        ad = null
        nativeView = null
    }
}
