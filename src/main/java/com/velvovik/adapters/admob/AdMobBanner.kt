/*
 * Mediation banner adapter that shows an Ad Manager banner view. requestAd hops to the main
 * thread, where onRequestMainThread builds the view, picks its size, wires this object as the
 * paid-event listener and starts the load. Revenue then flows through reportPaidRevenue. The view
 * is kept in bannerView so that view, pause and resume can reach it. disposeAd hands the view to
 * the base class's destroy helper before dropping the reference.
 */
package com.velvovik.adapters.admob

import android.graphics.Color
import android.view.View
import ads.callbacks.AdListenerAdapter
import com.velvovik.mediation.BannerAdapter
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.velvovik.mediation.ContextService as ContextServiceImpl

class AdMobBanner(placementId: String) : BannerAdapter(placementId), OnPaidEventListener {

    /**
     * Set only after the view is fully configured, just before loadAd, and null again after
     * disposeAd.
     */
    var bannerView: AdManagerAdView? = null

    override fun disposeAd() {
        super.disposeAd()
        // Runs before the field is cleared so the helper still receives the current view, which
        // may be null.
        destroyMainThread(bannerView)
        bannerView = null
    }

    override val view: View? get() = bannerView

    override fun onDestroyMainThread(target: Any) {
        // Only AdView instances are destroyed here; any other target is handled by the base class
        // alone.
        super.onDestroyMainThread(target)
        (target as? AdView)?.destroy()
    }

    override fun onPaidEvent(value: AdValue) {
        reportPaidRevenue(this, value)
    }

    override fun onRequestMainThread() {
        val view = AdManagerAdView((contextService as ContextServiceImpl).asActivity())
        // Visibility is set and then read back; if it does not stick, the load is reported as
        // failed with code 3 and 360000 instead of requesting an ad.
        view.visibility = View.VISIBLE
        if (view.visibility != View.VISIBLE) {
            onAdFailedToLoad("Ad blocked by OS", 3, 360000)
            return
        }
        view.setBackgroundColor(Color.TRANSPARENT)
        val size = this.size
        // Adaptive sizes use the current orientation and the requested width; when neither
        // adaptive branch applies, sizeId picks a fixed size, e.g. sizeId 0 yields the standard
        // BANNER.
        var adSize: AdSize = when {
            size.isAdaptive() -> {
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize((contextService as ContextServiceImpl).asActivity(), size.width)
            }
            // Size type 3 is an inline adaptive banner
            size.type == 3 -> {
                AdSize.getInlineAdaptiveBannerAdSize(size.width, size.height)
            }
            else -> when (sizeId) {
                2 -> AdSize.MEDIUM_RECTANGLE
                1 -> AdSize.LEADERBOARD
                else -> AdSize.BANNER
            }
        }
        view.setAdSize(adSize)
        view.adUnitId = placementId
        // Load and click events reach this adapter through AdListenerAdapter, built with the
        // constant 1.
        view.adListener = AdListenerAdapter(this, 1)
        view.onPaidEventListener = this
        bannerView = view
        // The request carries the privacy extras and timeout set by createAdRequestBuilder.
        view.loadAd(createAdRequestBuilder(this).build())
    }

    override fun pause() {
        bannerView?.pause()
    }

    override fun requestAd() {
        requestMainThread()
    }

    override fun resume() {
        bannerView?.resume()
    }
}
