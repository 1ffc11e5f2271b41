/*
 * Loads AppLovin banners through the SDK ad service and shows them in an AppLovinAdView that is
 * created on the first successful load. A load result arrives in adReceived, which creates the
 * view or reuses the existing one, renders the ad and reports it loaded. Load errors go through
 * AppLovinHelper.reportLoadError. disposeAd destroys the view on the main thread and clears it, so
 * the next load builds a new one.
 */
package com.velvovik.adapters.applovin

import android.view.View
import com.applovin.adview.AppLovinAdView
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdSize
import com.applovin.sdk.AppLovinSdk
import com.velvovik.mediation.BannerAdapter

internal class AppLovinBannerAdapter(
    zone: String,
    private val sdk: AppLovinSdk
) : BannerAdapter(zone), AppLovinAdClickListener, AppLovinAdLoadListener {

    private var adView: AppLovinAdView? = null

    /**
     * With an empty placementId the ad is requested by size; otherwise it is requested by zone id.
     */
    override fun requestAd() {
        if (placementId.isEmpty()) {
            sdk.adService.loadNextAd(getSize(), this)
        } else {
            sdk.adService.loadNextAdForZoneId(placementId, this)
        }
    }

    override val view: View? get() = adView

    override fun adReceived(ad: AppLovinAd?) {
        if (ad == null) {
            onAdFailedToLoad("Ad lost view", 0)
            return
        }
        try {
            // If createView returns null, it has already reported the failure, so this simply
            // stops.
            val adView = adView ?: createView() ?: return
            adView.renderAd(ad)
            onAdLoaded()
        } catch (e: Throwable) {
            onAdFailedToLoad(e.toString(), 0)
        }
    }

    /**
     * Error codes are turned into mediation errors by the shared mapping.
     */
    override fun failedToReceiveAd(errorCode: Int) {
        AppLovinHelper.reportLoadError(this, errorCode)
    }

    override fun disposeAd() {
        super.disposeAd()
        destroyMainThread(adView)
        adView = null
    }

    override fun resume() {
        // Does nothing when no ad view exists, as before the first load or after
        // disposeAd.
        adView?.resume()
    }

    override fun pause() {
        adView?.pause()
    }

    /**
     * Runs the base handling first; targets that are not an AppLovinAdView are ignored.
     */
    override fun onDestroyMainThread(target: Any) {
        super.onDestroyMainThread(target)
        (target as? AppLovinAdView)?.destroy()
    }

    private fun createView(): AppLovinAdView? {
        val adView = AppLovinAdView(sdk, getSize(), context)
        adView.setAdClickListener(this)
        adView.layoutParams = createLayoutParams()
        // The view is stored before the visibility check, so it stays stored even when the check
        // fails, and a later adReceived reuses it without checking again.
        this.adView = adView
        adView.visibility = View.VISIBLE
        // Setting the visibility may not take effect; if the view is still not visible, the load
        // fails and null is returned.
        if (adView.visibility != View.VISIBLE) {
            onAdFailedToLoad("Ad blocked by OS", 0, 360000)
            return null
        }
        return adView
    }

    /**
     * sizeId 0 maps to BANNER and 1 to LEADER. Any other value throws: from requestAd the
     * exception reaches the caller, while from createView the try in adReceived reports it as a
     * load failure.
     */
    private fun getSize(): AppLovinAdSize {
        return when (sizeId) {
            0 -> AppLovinAdSize.BANNER
            1 -> AppLovinAdSize.LEADER
            else -> throw Exception("Wrong size")
        }
    }
}
