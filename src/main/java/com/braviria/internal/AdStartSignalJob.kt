/*
 * Records that an ad started showing. It tracks an ad_view analytics event carrying the bid id
 * and, when present, the server payload as a linked map, then creates an empty ads_start_signal
 * marker file in the ad's folder under the cache directory.
 */
package com.braviria.internal

import java.io.File

internal class AdStartSignalJob(
    private val bid: Bid,
    private val storage: AdCache,
) {

    suspend fun run() {
        val adId = bid.bidId
        val events = storage.eventTracker
        val payload = bid.serverPayload

        val analyticsFields = mutableMapOf<String, Any?>("idBid" to adId)
        if (payload != null) {
            analyticsFields["serverPayload"] = payload.toLinkedMap()
        }
        events.track(AnalyticsEvent("ad_view", analyticsFields))

        try {
            val dir = File(storage.adsDir, adId)
            // createNewFile returns false when the marker already exists and throws if the ad
            // folder is missing. Both outcomes are only logged, never rethrown.
            val created = File(dir, "ads_start_signal").createNewFile()
            Telemetry.ADS.log(StartSignalCreatedMessage(adId, created))
        } catch (exception: Exception) {
            Telemetry.ADS.logError(exception, StartSignalFailedMessage(adId))
        }
    }
}
