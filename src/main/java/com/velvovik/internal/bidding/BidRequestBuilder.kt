package com.velvovik.internal.bidding

import android.content.Context
import api.AdSize
import com.velvovik.internal.impl.CancellableTask
import com.velvovik.mediation.AdBase
import com.velvovik.mediation.bidding.BidUnit

/** One bid request at a time: the unit asked, the floor it must beat, and its timeout. */
class BidRequestBuilder(@JvmField val context: Context, @JvmField val unitReference: AdSize?) : CancellableTask() {
    @JvmField var floor = 0.0

    fun prepareUnit(unit: BidUnit, floor: Double) {
        this.floor = floor
        startRequest(unit)
    }

    override fun startRequest(unit: AdBase) {
        super.startRequest(unit)
        (unit as BidUnit).requestBid(this)
    }
}
