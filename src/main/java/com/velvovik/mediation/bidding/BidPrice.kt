package com.velvovik.mediation.bidding

import org.json.JSONObject

/** A network's bid: its [cpm] and, for an OpenRTB response, the bid object [json]. */
class BidPrice(@JvmField val cpm: Double, @JvmField val json: JSONObject? = null) {

    /**
     * A bid without "price" gets NaN from optDouble.
     */
    constructor(json: JSONObject) : this(json.optDouble("price"), json)

    val bidId: String get() = json?.optString("id").orEmpty()

    /** The notice URL under [key] of the bid, its macros filled; null when the bid has none. */
    fun buildNoticeUrl(key: String, bidId: String, priceText: String, reason: Int): String? {
        val url = json?.optString(key).orEmpty()
        if (url.isEmpty()) return null
        // Both auction ids get the bid's id, and nothing is URL-encoded. For example,
        // "p=${AUCTION_PRICE}" with "1.2000" becomes "p=1.2000".
        return url.replace("\${AUCTION_ID}", bidId).replace("\${AUCTION_BID_ID}", bidId)
            .replace("\${AUCTION_PRICE}", priceText).replace("\${AUCTION_LOSS}", reason.toString())
    }
}
