package com.velvovik.internal.bidding

import com.velvovik.mediation.bidding.BidUnit

/** Tells the units of an auction its result: [reason] 0 a win, 102 or 103 a loss to a bid or the waterfall. */
class BidNoticeSender(
    private val manager: BidManager,
    private val winner: BidUnit?,
    private val reason: Int,
    private val price: Double,
    private val network: String
) {
    /** The win notice; then the winner loads its ad. */
    fun sendTo(unit: BidUnit) {
        // The win notice goes out first, so the unit knows its result before the manager asks it
        // to load.
        unit.onNotice(reason, price, network)
        manager.loadWinner(unit)
    }

    /** The loss notice to every other unit that had a bid. */
    fun sendToAll(units: Array<BidUnit>) {
        // Skips the winner, which had its notice from sendTo, and every unit with no cached bid.
        for (unit in units) if (unit != winner && unit.isAdCached()) unit.onNotice(reason, price, network)
    }
}
