/*
 * Routes demand-only interstitial callbacks by placementId to the agent registered in the store.
 * The ready, opened and clicked callbacks look the agent up and keep it registered. A load
 * failure, a show failure or a close removes the entry, so the placement can be registered again.
 * Callbacks for a placement with no agent are dropped.
 */
package com.velvovik.adapters.ironsource

import app.tasks.AdAgentRegistry
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener
import com.ironsource.mediationsdk.logger.IronSourceError

object DemandOnlyInterstitialListener
    : AdAgentRegistry(), ISDemandOnlyInterstitialListener {

    override fun onInterstitialAdReady(placementId: String) {
        store[placementId]?.onAdLoaded()
    }

    override fun onInterstitialAdLoadFailed(placementId: String, exception: IronSourceError?) {
        (store.remove(placementId) ?: return).reportLoadError(exception)
    }

    override fun onInterstitialAdOpened(placementId: String) {
        store[placementId]?.onAdShown()
    }

    override fun onInterstitialAdShowFailed(placementId: String, error: IronSourceError?) {
        // A null error produces an Exception with a null message.
        store.remove(placementId)?.onAdFailedToShow(Exception(error?.errorMessage))
    }

    override fun onInterstitialAdClosed(placementId: String) {
        store.remove(placementId)?.onAdClosed()
    }

    override fun onInterstitialAdClicked(placementId: String) {
        store[placementId]?.onAdClicked()
    }
}
