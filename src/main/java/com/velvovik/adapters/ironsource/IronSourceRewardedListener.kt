/*
 * A single object receives demand-only rewarded callbacks keyed by instanceId and forwards them to
 * the agent in the inherited store. Load failure, show failure and close remove the agent, so
 * later callbacks for that id find nothing and are ignored, as are ids that were never stored.
 */
package com.velvovik.adapters.ironsource

import app.tasks.AdAgentRegistry
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener
import com.ironsource.mediationsdk.logger.IronSourceError

internal object IronSourceRewardedListener
    : AdAgentRegistry(), ISDemandOnlyRewardedVideoListener {

    override fun onRewardedVideoAdLoadSuccess(instanceId: String) {
        store[instanceId]?.onAdLoaded()
    }

    override fun onRewardedVideoAdLoadFailed(instanceId: String, error: IronSourceError?) {
        store.remove(instanceId)?.reportLoadError(error)
    }

    override fun onRewardedVideoAdOpened(instanceId: String) {
        store[instanceId]?.onAdShown()
    }

    override fun onRewardedVideoAdShowFailed(instanceId: String, error: IronSourceError?) {
        // If the error is null, the exception carries a null message.
        store.remove(instanceId)?.onAdFailedToShow(Exception(error?.errorMessage))
    }

    override fun onRewardedVideoAdClicked(instanceId: String) {
        store[instanceId]?.onAdClicked()
    }

    override fun onRewardedVideoAdRewarded(instanceId: String) {
        store[instanceId]?.onAdCompleted()
    }

    override fun onRewardedVideoAdClosed(instanceId: String) {
        store.remove(instanceId)?.onAdClosed()
    }
}
