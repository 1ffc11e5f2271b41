package com.velvovik.adapters.inmobi

import android.content.Context

/** What InMobi's bid unit asks of its agents (NativeAdLoadedTask names it InMobiBiddingUnit.BiddingAgent). */
internal object InMobiBiddingUnit {
    interface BiddingAgent {
        /** Fetches the ad on the main thread, so that its bid is known before it loads. */
        fun preloadAd(context: Context, bidding: com.velvovik.adapters.inmobi.BiddingAgent)
    }
}

/**
 * AdAgent is only a shorter name for InMobiBiddingUnit.BiddingAgent.
 */
internal typealias AdAgent = InMobiBiddingUnit.BiddingAgent
