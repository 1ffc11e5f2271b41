/*
 * Every Yandex request goes through createRequestConfiguration, which always attaches
 * defaultParameters. Load errors become onAdFailedToLoad calls, and impression data becomes
 * onAdRevenuePaid calls.
 */
package com.velvovik.adapters.yandex

import com.velvovik.mediation.MediationAgent
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import org.json.JSONObject

/** What the Yandex agents share: the mediation's request parameters, load errors and revenue. */
internal object YandexAdHelper {
    /** The parameters every Yandex request carries. */
    val defaultParameters: Map<String, String> by lazy { mapOf("adapter_network_name" to "cas", "adapter_version" to "7.8.0.0") }

    fun createRequestConfiguration(placementId: String, biddingData: String?): AdRequestConfiguration {
        val builder = AdRequestConfiguration.Builder(placementId).setParameters(defaultParameters)
        // The builder gets bidding data only when it is non-null; a null value leaves the request
        // without any.
        if (biddingData != null) builder.setBiddingData(biddingData)
        return builder.build()
    }

    /**
     * NO_FILL is reported as code 3 with no message. The other cases pass Yandex's description
     * together with 2, 6 or 0.
     */
    fun reportLoadError(agent: MediationAgent, error: AdRequestError) = when (error.code) {
        AdRequestError.Code.NO_FILL -> agent.onAdFailedToLoad(3)
        AdRequestError.Code.NETWORK_ERROR -> agent.onAdFailedToLoad(error.description, 2)
        AdRequestError.Code.INVALID_REQUEST -> agent.onAdFailedToLoad(error.description, 6)
        else -> agent.onAdFailedToLoad(error.description, 0)
    }

    /** The impression's disclosed revenue (revenueUSD, with its precision) or the agent's own price. */
    fun reportRevenue(agent: MediationAgent, data: ImpressionData?) {
        val json = data?.let { JSONObject(it.rawData) }
        val revenue = json?.optString("revenueUSD")?.toDoubleOrNull()
        // Example: revenueUSD "0.002" with precision publisher_defined reports (0.002, 1), and any
        // other precision reports (0.002, 0). Null data, or a revenue that is missing, non-numeric
        // or zero, falls back to onAdRevenuePaid().
        if (revenue != null && revenue > 0) agent.onAdRevenuePaid(revenue, if (json.optString("precision") == "publisher_defined") 1 else 0)
        else agent.onAdRevenuePaid()
    }
}
