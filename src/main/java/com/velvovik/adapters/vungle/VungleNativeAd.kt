/*
 * Adapts a Vungle NativeAd to the banner mediation flow. requestAd creates the ad, sets this
 * object as its listener and starts the load. onAdLoaded then wraps the loaded ad in a
 * VungleNativeRenderer and a CASNativeView on the main thread, and disposeAd releases them. The
 * nativeAd field holds the ad only while it loads; once the view is built, the ad moves into the
 * renderer, so isAdCached depends on renderer being set.
 */
package com.velvovik.adapters.vungle

import android.view.View
import com.velvovik.mediation.BannerAdapter
import com.velvovik.sdk.base.ThreadUtils
import com.velvovik.sdk.nativead.CASNativeView
import com.vungle.ads.BaseAd
import com.vungle.ads.J
import com.vungle.ads.NativeAd
import com.vungle.ads.VungleError
import nativeview.applyNativeAd
import errors.AdErrorHandler

internal class VungleNativeAd(id: String, private val adMarkup: String?) : BannerAdapter(id), J {

    /**
     * Set in requestAd and cleared once the view is built; callbacks for any other ad are dropped,
     * and with this field null onAdLoaded does nothing.
     */
    var nativeAd: NativeAd? = null
    var renderer: VungleNativeRenderer? = null
    var nativeView: CASNativeView? = null

    override fun disposeAd() {
        super.disposeAd()
        // Handed to destroyMainThread rather than destroyed here; onDestroyMainThread below is
        // where a VungleNativeRenderer target gets its destroy() call.
        destroyMainThread(renderer)
        renderer = null
        nativeAd = null
        nativeView = null
    }

    override val view: View? get() = nativeView

    override fun isAdCached(): Boolean {
        return super.isAdCached() && renderer != null
    }

    override fun onAdClicked(baseAd: BaseAd) {
        onAdClicked()
    }

    override fun onAdEnd(baseAd: BaseAd) {}

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        AdErrorHandler.reportLoadError(this, adError)
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        // A play failure goes through the same path as a load failure.
        onAdFailedToLoad(baseAd, adError)
    }

    override fun onAdImpression(baseAd: BaseAd) {
        // Each impression is reported as paid revenue.
        onAdRevenuePaid()
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        nativeAd?.let { ad ->
            if (ad != baseAd) {
                // Callbacks of another ad are ignored
                return
            }

            setCreativeIdentifier(baseAd.creativeId)

            // The view is built 10 ms later on the main thread; the identity check inside skips
            // the build if nativeAd was replaced or cleared meanwhile, for example by disposeAd or
            // a new requestAd.
            ThreadUtils.postOnMainDelayed(10) {
                if (ad === nativeAd) {
                    val renderer = VungleNativeRenderer()
                    renderer.nativeAd = ad

                    val view = CASNativeView(context)
                    view.applyNativeAd(renderer, size)

                    // With nativeAd cleared, a repeated onAdLoaded for this ad finds null and does
                    // nothing.
                    nativeAd = null
                    this@VungleNativeAd.renderer = renderer
                    nativeView = view
                    onAdLoaded()
                }
            }
        }
    }

    override fun onAdStart(baseAd: BaseAd) {
    }

    override fun onDestroyMainThread(target: Any) {
        super.onDestroyMainThread(target)
        if (target is VungleNativeRenderer) {
            target.destroy()
        }
    }

    override fun requestAd() {
        // nativeAd is assigned before load starts, so a callback during load is not ignored.
        val ad = NativeAd(findActivity(), placementId)
        ad.adListener = this
        ad.adOptionsPosition = 1
        nativeAd = ad
        ad.load(adMarkup)
    }
}
