/*
 * Builds an ad request message from an optional AdRequest, sends it through the event store's REST
 * client with the default request policy, and returns whatever readAdResponse makes of the reply.
 */
package com.braviria.internal

import com.braviria.ads.AdRequest
import com.braviria.internal.ads.AdSystem
import com.braviria.internal.utils.auctionId
import com.braviria.internal.utils.bidResponse
import com.braviria.internal.utils.instanceName
import com.braviria.internal.utils.mediationNetwork
import kotlinx.coroutines.CoroutineScope

internal class AdLoadCoroutine2(
    private val request: AdRequest?,
    private val adType: AdPrefetchListener,
    private val source: EventStore,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // The network falls back to AdSystem.APP when the request or its mediation network is
        // null; a null request also leaves every other parameter below null.
        val mediationNetwork = request?.mediationNetwork ?: AdSystem.APP
        val ad = AdRequestParams(
            mediationNetwork,
            adType,
            request?.adUnitId,
            request?.instanceName,
            request?.auctionId,
            request?.bidResponse
        )
        // The action builder writes the "ad" action into requestBuilder in place, which is then
        // wrapped in the ServerMessage that gets sent.
        val builder = ActionRequestBuilder(ad, "ad")
        val requestBuilder = RequestBuilder()
        builder.invoke(requestBuilder)
        val response = source.restClient.send(ServerMessage(requestBuilder), DefaultRequestPolicy)
        return readAdResponse(response)
    }
}
