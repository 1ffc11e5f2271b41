/*
 * Loads a LevelPlay banner into an IronSourceBannerContainer and exposes it as the view, keeping
 * the AdInfo plus the network and identifier that the bidding code sets.
 * IronSourceMapper.bannerAdapter holds the one agent that currently owns the banner slot. A new
 * request checks that holder first: it refuses while the holder is loading or still shows a banner
 * of another size, and otherwise destroys the holder's banner. Only the first load callback is
 * reported; it also subscribes to impression data, which destroyBanner unsubscribes again.
 */
package com.velvovik.adapters.ironsource

import android.view.View
import android.widget.FrameLayout
import com.velvovik.mediation.BannerAdapter
import com.ironsource.environment.ContextProvider
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener
import com.unity3d.mediation.LevelPlayAdInfo

class LevelPlayBannerAgent(
    placementId : String
) : BannerAdapter(placementId), LevelPlayBannerListener, AdInfoHolder,
    ImpressionDataListener {

    /**
     * This is true from requestAd until a load callback arrives or destroyBanner runs.
     */
    private var loading = false
    private var bannerView: IronSourceBannerContainer? = null
    private var adInfo: AdInfo? = null
    private var networkName: String? = null
    var instanceId: String? = null

    override fun getIdentifier() = instanceId ?: super.getIdentifier()

    override fun setIdentifier(value: String) {
        instanceId = value
    }

    override fun getNetwork() = networkName ?: "IronSource"

    override fun setNetworkName(value: String) {
        networkName = value
    }

    /**
     * This always returns null, so BiddingAgent reads getIronSourceAdInfo for this agent instead.
     */
    override fun getAdInfo(): LevelPlayAdInfo? = null

    override fun getIronSourceAdInfo() = adInfo

    override val view: View?
        get() = bannerView

    override fun requestAd() {
        // Clearing adInfo makes the next onAdLoaded count as the first one.
        adInfo = null
        // The previous holder may be this same agent.
        when (val agent = IronSourceMapper.bannerAdapter) {
            null -> { }
            else -> {
                val banner = agent.bannerView
                if (banner != null) {
                    if (agent.loading) {
                        onAdFailedToLoad("Instance already loading", 0, 5000)
                        return
                    }
                    // A banner of another size that is attached and not destroyed refuses this
                    // request. A banner of the same size is destroyed and replaced without telling
                    // its owner. A banner of another size that is detached is destroyed, and its
                    // agent is told that its load failed.
                    val sameSize = agent.size == size
                    if (!sameSize && !banner.isDestroyed && banner.parent != null) {
                        onAdFailedToLoad("Instance already used", 0, 5000)
                        return
                    }
                    agent.destroyBanner()
                    if (!sameSize) agent.onAdFailedToLoad("Instance changed size", 0, 5000)
                }
            }
        }
        loading = true
        // This agent claims the slot before loading so that later requests see it as the holder.
        IronSourceMapper.bannerAdapter = this
        val activity = contextService.activity
        if (activity != null) ContextProvider.getInstance().updateActivity(activity)
        val banner = IronSourceBannerContainer(
            contextService.getContext(),
            contextService
        )
        banner.setBannerSize(toIronSourceBannerSize())
        banner.setLevelPlayBannerListener(this)
        // Only the width and height of the chosen params are copied into the FrameLayout params.
        val sizeParams = if (size.isAdaptive())
            createAdaptiveLayout()
        else createLayoutParams()
        banner.layoutParams = FrameLayout.LayoutParams(
            sizeParams.width, sizeParams.height
        )
        IronSource.loadBanner(banner)
        bannerView = banner
    }

    override fun disposeAd() {
        super.disposeAd()
        destroyBanner()
        adInfo = null
        instanceId = null
        networkName = null
    }

    private fun destroyBanner() {
        loading = false
        val banner = bannerView ?: return
        // The field is cleared first, so repeated calls return early.
        bannerView = null
        IronSource.removeImpressionDataListener(this)
        // The SDK destroy is skipped when the banner is already destroyed or another agent now
        // holds the slot.
        if (banner.isDestroyed || IronSourceMapper.bannerAdapter != this) return

        IronSource.destroyBanner(banner)
    }

    override fun onAdLoaded(info: AdInfo?) {
        // Later load callbacks only replace adInfo; only the first one subscribes to impressions
        // and reports the load.
        val sendFirstEvent = adInfo == null
        loading = false
        adInfo = info
        if (sendFirstEvent) {
            IronSource.addImpressionDataListener(this)
            onAdLoaded()
        }
    }

    override fun onAdLoadFailed(exception: IronSourceError?) {
        loading = false
        reportLoadError(exception)
    }

    override fun onAdLeftApplication(info: AdInfo?) { }
    override fun onAdScreenPresented(info: AdInfo?) { }
    override fun onAdScreenDismissed(info: AdInfo?) { }

    override fun onImpressionSuccess(ad: ImpressionData) {
        // Each impression sets the container flag before the data is passed on.
        bannerView?.flagToDisableAutoRefreshByISMediation = true
        reportImpression(ad)
    }
}
