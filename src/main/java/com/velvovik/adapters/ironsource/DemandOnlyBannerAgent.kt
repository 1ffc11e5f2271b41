/*
 * Loads a demand-only IronSource banner into an ISDemandOnlyBannerLayout and exposes that layout
 * as the view. DemandOnlyBannerListener routes load, click and shown callbacks back to this agent
 * by placementId. Both disposal and a completed impression go through destroyBanner.
 */
package com.velvovik.adapters.ironsource

import android.view.View
import com.velvovik.mediation.BannerAdapter
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout

class DemandOnlyBannerAgent(
    placementId : String
) : BannerAdapter(placementId) {

    private var bannerLayout : ISDemandOnlyBannerLayout? = null

    override val view: View?
        get() = bannerLayout

    override fun requestAd() {
        if (DemandOnlyBannerListener.register(this)) {
            val activity = findActivity()
            val layout = IronSource.createBannerForDemandOnly(
                activity,
                toIronSourceBannerSize()
            )
            layout.layoutParams = createLayoutParams()
            layout.setBannerDemandOnlyListener(DemandOnlyBannerListener)
            IronSource.loadISDemandOnlyBanner(activity, layout, placementId)
            // The layout is kept only when registration succeeded and the load was started.
            bannerLayout = layout
        }
    }

    override fun disposeAd() {
        super.disposeAd()
        destroyBanner()
        bannerLayout = null
    }

    private fun destroyBanner() {
        val banner = bannerLayout ?: return
        // The SDK banner is destroyed only if this agent was still registered and the layout still
        // has an undestroyed banner view.
        if (!DemandOnlyBannerListener.store.remove(placementId, this)
            || banner.bannerView == null || banner.isDestroyed) return

        IronSource.destroyISDemandOnlyBanner(placementId)
    }

    override fun impressionComplete() {
        destroyBanner()
        // After the impression the banner is gone, so a load failure is reported.
        onAdFailedToLoad("Impression done", 1001, 0)
    }
}
