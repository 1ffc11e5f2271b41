/*
 * Serves a Yandex BannerAdView as a mediated banner. requestAd asks for main-thread work, and
 * onRequestMainThread replaces any previous view with a new one, sizes it from size and loads it
 * with the bidding data and the helper's shared parameters. The callbacks report load errors,
 * reapply the adaptive layout on load, and on each impression fire the impression URL and report
 * revenue. disposeAd hands the view to destroyMainThread; onDestroyMainThread detaches the
 * listener and destroys a BannerAdView target.
 */
package com.velvovik.adapters.yandex

import android.view.View
import com.velvovik.mediation.BannerAdapter
import com.velvovik.sdk.base.ThreadUtils
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData

class YandexBannerAd internal constructor(
    placement: String,
    private val biddingData: String?,
    private val impressionUrl: String?
) : BannerAdapter(placement), BannerAdEventListener {

    private var bannerView: BannerAdView? = null

    init {
        isWaitForPayments = true
    }

    override fun disposeAd() {
        super.disposeAd()
        destroyMainThread(bannerView)
        bannerView = null
    }

    override val view: View? get() = bannerView

    override fun onAdFailedToLoad(error: AdRequestError) {
        YandexAdHelper.reportLoadError(this, error)
    }

    override fun onAdLoaded() {
        // The adaptive layout is applied again after load, not only when the view is created.
        bannerView?.layoutParams = createAdaptiveLayout()
        super.onAdLoaded()
    }

    override fun onDestroyMainThread(target: Any) {
        super.onDestroyMainThread(target)
        if (target is BannerAdView) {
            target.setBannerAdEventListener(null)
            target.destroy()
        }
    }

    override fun onImpression(data: ImpressionData?) {
        // Initializes the helper's shared parameters
        YandexAdHelper.defaultParameters
        // The URL is fetched by a BackgroundRequestTask on a pool thread, so the callback does not
        // wait for it; when the URL is null nothing is sent.
        impressionUrl?.let { url ->
            ThreadUtils.executeOnPool(BackgroundRequestTask(url, 0))
        }
        YandexAdHelper.reportRevenue(this, data)
    }

    override fun onLeftApplication() {
    }

    override fun onRequestMainThread() {
        // An earlier view is detached and destroyed first; an error there is only logged, so the
        // new request still goes ahead.
        bannerView?.let { oldAd ->
            try {
                oldAd.setBannerAdEventListener(null)
                oldAd.destroy()
            } catch (e: Throwable) {
                warning("Destroy view: $e")
            }
        }
        bannerView = null

        val ctx = context

        val adView = BannerAdView(ctx)
        // Visibility is set and then read back; if it did not stay VISIBLE, the request stops with
        // an Error before the view is kept.
        adView.visibility = View.VISIBLE
        if (adView.visibility != View.VISIBLE) {
            throw Error("Ad blocked by OS")
        }
        bannerView = adView

        adView.setAdUnitId(placementId)
        val rSize = size
        // Size type 3 takes the inline size, and every other type a fixed size, both from the
        // requested width and height.
        adView.setAdSize(
            if (rSize.type == 3) {
                BannerAdSize.inlineSize(ctx, rSize.width, rSize.height)
            } else {
                BannerAdSize.fixedSize(ctx, rSize.width, rSize.height)
            }
        )
        adView.setBannerAdEventListener(this)
        adView.layoutParams = createAdaptiveLayout()

        // Initializes the helper's shared parameters
        YandexAdHelper.defaultParameters
        val builder = AdRequest.Builder()
        // Bidding data is added only when present, while the shared parameters are always set.
        if (biddingData != null) {
            builder.setBiddingData(biddingData)
        }
        builder.setParameters(YandexAdHelper.defaultParameters)
        adView.loadAd(builder.build())
    }

    override fun onReturnedToApplication() {
    }

    override fun requestAd() {
        requestMainThread()
    }
}
