/*
 * Parses a bid response JSON into the bid id, OM SDK flag, optional server payload, cached assets
 * and loss URLs. It refuses responses marked as not showable.
 */
package com.braviria.internal

import org.json.JSONObject

internal class BidAdResponse(json: JSONObject) : ServerResponse(json) {

    val bidId: String

    val omSdkEnabled: Boolean

    val serverPayload: JSONObject?

    val cacheItems: List<HttpAssetInfo>

    val lossUrls: List<LossUrlItem>

    init {
        // getBoolean throws if "show" is missing or not a boolean, so construction fails before
        // any field is set.
        val canShow = json.getBoolean("show")

        if (!canShow) {
            throw IllegalStateException("This ad can't be shown.")
        }

        // idBid is required, and a missing value throws JSONException.
        bidId = json.getString("idBid")
        // optBoolean yields false when the key is absent.
        omSdkEnabled = json.optBoolean("enableOMSdk")
        // The value is read but not kept.
        json.optBoolean("viewShowStatusBar")

        serverPayload = json.optJSONObject("serverPayload")

        // The "cache" array is required and throws if it is missing. The "lossUrl" array below is
        // optional and gives an empty list when absent.
        cacheItems = buildList {
            val cacheArray = json.getJSONArray("cache")
            repeat(cacheArray.length()) { idx ->
                val item = cacheArray.getJSONObject(idx)
                add(HttpAssetInfo(item))
            }
        }.toList()
        lossUrls = buildList {
            val lossArray = json.optJSONArray("lossUrl")
            lossArray?.let { array ->
                repeat(array.length()) { idx ->
                    val item = array.getJSONObject(idx)
                    add(LossUrlItem(item))
                }
            }
        }.toList()
    }
}
