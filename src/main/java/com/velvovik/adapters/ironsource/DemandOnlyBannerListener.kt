/*
 * Serves as the single shared listener for demand-only banners and forwards each SDK callback by
 * placementId to the agent registered in the store. Only a load failure removes the entry; the
 * loaded, clicked and shown callbacks leave it in place. Callbacks for placements with no
 * registered agent are ignored.
 */
package com.velvovik.adapters.ironsource

import app.tasks.AdAgentRegistry
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerListener
import com.ironsource.mediationsdk.logger.IronSourceError

object DemandOnlyBannerListener
    : AdAgentRegistry(), ISDemandOnlyBannerListener {

    override fun onBannerAdLoaded(placementId: String) {
        store[placementId]?.onAdLoaded()
    }

    override fun onBannerAdLoadFailed(placementId: String, error: IronSourceError?) {
        (store.remove(placementId) ?: return).reportLoadError(error)
    }

    override fun onBannerAdClicked(placementId: String) {
        store[placementId]?.onAdClicked()
    }

    override fun onBannerAdLeftApplication(placementId: String) { }

    override fun onBannerAdShown(placementId: String) {
        // The shown callback is passed to the agent as its revenue-paid event.
        store[placementId]?.onAdRevenuePaid()
    }
}
