package com.velvovik.internal.mediation

import com.velvovik.mediation.AdBase

/** A waterfall slot at a fixed floor price, waiting for its agent to be created (status 1). */
class ConstantCpmBid(networkInfo: NetworkInfo2, override val cpm: Double) : AdBase("", networkInfo) {
    /**
     * cpm is fixed at construction and never changes.
     */
    init {
        statusCode = 1
    }
}
