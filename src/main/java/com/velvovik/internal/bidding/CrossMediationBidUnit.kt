/*
 * A bid unit for another mediation layer that never reports cached content and only logs when
 * asked to bid.
 */
package com.velvovik.internal.bidding

import com.velvovik.internal.mediation.NetworkInfo2
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.bidding.BidUnit

internal class CrossMediationBidUnit(
    index: Int, data: NetworkInfo2, mediation: String
) : BidUnit(mediation, index, data) {

    /**
     * Known placement ids map to a display name; any other id is used as is.
     */
    val networkName = when (placementId) {
        "max" -> "AppLovin"
        "is" -> "IronSource"
        "admob" -> "AdMob"
        else -> placementId
    }

    override fun isAdCached(): Boolean {
        return false
    }

    override fun requestBid(request: BidRequestBuilder) {
        logMessage("Cross mediation: $placementId")
    }

    override fun createAgent(): MediationAgent {
        throw NotImplementedError()
    }
}
