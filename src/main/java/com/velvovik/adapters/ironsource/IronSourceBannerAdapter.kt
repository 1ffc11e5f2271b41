/*
 * Bridges a LevelPlay banner view to the mediation BannerAdapter. requestAd picks a LevelPlay
 * size, builds the view with this adapter as its listener, starts loading and pauses auto-refresh.
 * The view's callbacks become mediation load, click, impression and error events, and a null
 * adInfo marks that no load has been reported yet. disposeAd clears that state again, tears down
 * the view on the main thread and unregisters the impression listener.
 */
package com.velvovik.adapters.ironsource

import com.velvovik.mediation.BannerAdapter
import com.velvovik.sdk.base.ThreadUtils
import com.ironsource.environment.ContextProvider
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener
import com.ironsource.mediationsdk.logger.IronSourceError
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.LevelPlayAdSize
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener

internal class IronSourceBannerAdapter(placementId: String)
    : BannerAdapter(placementId), AdInfoHolder, ImpressionDataListener, LevelPlayBannerAdViewListener {

    var bannerView: LevelPlayBannerAdView? = null
        private set

    /**
     * Filled from impression data by reportImpression; while null, the base class identifier is
     * returned.
     */
    private var identifier: String? = null

    final override fun getIdentifier(): String = identifier ?: super.getIdentifier()

    private var networkName: String? = null

    final override fun getNetwork(): String {
        return networkName ?: "IronSource"
    }

    private var adInfo: LevelPlayAdInfo? = null

    final override fun getIronSourceAdInfo(): AdInfo? {
        return null
    }

    override fun getAdInfo(): LevelPlayAdInfo? {
        return adInfo
    }

    final override fun setIdentifier(value: String) {
        identifier = value
    }

    final override fun setNetworkName(value: String) {
        networkName = value
    }

    final override fun requestAd() {
        // Clearing adInfo lets the next onAdLoaded count as the first load of this request.
        adInfo = null
        val activity = contextService.activity
        if (activity != null) ContextProvider.getInstance().updateActivity(activity)
        val context = contextService.applicationContext
        // An adaptive size uses only the requested width. Otherwise sizeId 2 gives
        // MEDIUM_RECTANGLE, 1 gives LARGE and any other value, such as 0 or 7, gives BANNER.
        // checkNotNull throws IllegalStateException if no adaptive size is created.
        val isSize = if (size.isAdaptive()) {
            checkNotNull(LevelPlayAdSize.createAdaptiveAdSize(context, size.width))
        } else when (sizeId) {
            2 -> LevelPlayAdSize.MEDIUM_RECTANGLE
            1 -> LevelPlayAdSize.LARGE
            else -> LevelPlayAdSize.BANNER
        }

        LevelPlayBannerAdView(context, placementId).apply {
            setAdSize(isSize)
            setBannerListener(this@IronSourceBannerAdapter)
            // Assigned before loadAd, so the view getter and disposeAd can reach the view while
            // the load is running.
            bannerView = this
            loadAd()
            pauseAutoRefresh()
        }
    }

    override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
        // The first callback after requestAd sees a null adInfo and notifies once. Later callbacks
        // for the same view only refresh adInfo and the creative id.
        val isNotified = this.adInfo == null
        this.adInfo = adInfo
        setCreativeIdentifier(adInfo.creativeId)
        if (isNotified) {
            // The impression listener is registered globally, so reportImpression filters events
            // by ad unit. It is removed in disposeAd.
            IronSource.addImpressionDataListener(this)
            onAdLoaded()
        }
    }

    override fun onAdLoadFailed(error: LevelPlayAdError) {
        reportLoadError(IronSourceError(error.errorCode, error.errorMessage))
    }

    override fun onAdClicked(adInfo: LevelPlayAdInfo) {
        onAdClicked()
    }

    override val view get() = bannerView

    override fun onImpressionSuccess(ad: ImpressionData) {
        reportImpression(ad)
    }

    override fun disposeAd() {
        super.disposeAd()
        // The field is nulled first, so a second disposeAd skips teardown. The listener detach and
        // destroy are posted to the main thread.
        bannerView?.also {
            bannerView = null
            ThreadUtils.postOnMain {
                it.setBannerListener(null)
                it.destroy()
            }
            IronSource.removeImpressionDataListener(this)
        }
        // Reset so a reused adapter falls back to the base identifier and the "IronSource" network
        // name.
        adInfo = null
        identifier = null
        networkName = null
    }
}
