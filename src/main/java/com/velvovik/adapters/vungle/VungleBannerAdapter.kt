/*
 * Wraps a Vungle banner view for the mediation layer, with this adapter registered as its ad
 * listener. A request moves to the main thread, picks the ad size from sizeId, creates the view
 * with layout params from createLayoutParams, and loads it with the optional adMarkup given at
 * construction. A successful load records the SDK creative id before reporting loaded, and an
 * impression is reported as revenue paid. disposeAd hands the view to destroyMainThread, which
 * detaches the listener and finishes the ad.
 */
package com.velvovik.adapters.vungle

import android.view.View
import com.velvovik.mediation.BannerAdapter
import com.vungle.ads.BaseAd
import com.vungle.ads.VungleBannerView
import com.vungle.ads.VungleError
import com.vungle.ads.j0_2
import com.vungle.ads.k_2
import errors.AdErrorHandler

internal class VungleBannerAdapter(id: String, private val adMarkup: String?) :
    BannerAdapter(id), k_2 {

    private var bannerView: VungleBannerView? = null

    override val view: View? get() = bannerView

    init {
        // Set in init so it already holds when the first request runs.
        isWaitForPayments = true
    }

    override fun onRequestMainThread() {
        // Size id 1 is leaderboard, 2 is medium rectangle, anything else is a standard banner
        val adSize = when (sizeId) {
            1 -> j0_2.BANNER_LEADERBOARD
            2 -> j0_2.MREC
            else -> j0_2.BANNER
        }
        val banner = VungleBannerView(context, placementId, adSize)
        banner.setAdListener(this)
        banner.layoutParams = createLayoutParams()
        banner.load(adMarkup)
        bannerView = banner
    }

    override fun requestAd() {
        requestMainThread()
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        // Stored first so the identifier is in place when onAdLoaded reports the load.
        setCreativeIdentifier(baseAd.creativeId)
        onAdLoaded()
    }

    override fun onAdImpression(baseAd: BaseAd) {
        onAdRevenuePaid()
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        // Load errors are passed to AdErrorHandler together with this adapter rather than being
        // mapped here.
        AdErrorHandler.reportLoadError(this, adError)
    }

    override fun onAdClicked(baseAd: BaseAd) {
        onAdClicked()
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        // Play failures take the load-failure path, so they also reach AdErrorHandler.
        onAdFailedToLoad(baseAd, adError)
    }

    override fun onAdEnd(baseAd: BaseAd) {
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
    }

    override fun onAdStart(baseAd: BaseAd) {
    }

    override fun onDestroyMainThread(target: Any) {
        if (target is VungleBannerView) {
            // The listener is cleared before finishAd so the finished view no longer calls back
            // into this adapter.
            target.setAdListener(null)
            target.finishAd()
        }
    }

    override fun disposeAd() {
        super.disposeAd()
        destroyMainThread(bannerView)
        bannerView = null
    }
}
