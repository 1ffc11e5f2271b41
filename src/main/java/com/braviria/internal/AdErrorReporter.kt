/*
 * Sends one error_ad_display analytics event through the store's event tracker, carrying the bid
 * id plus the error's code and message.
 */
package com.braviria.internal

import com.braviria.ads.AptError

internal class AdErrorReporter(
    private val tracker: EventStore,
    private val bidId: String,
    private val error: AptError
) {
    fun report() {
        tracker.eventTracker.track(
            AnalyticsEvent(
                name = "error_ad_display",
                params = mapOf(
                    "idBid" to bidId,
                    "errorCode" to error.code,
                    "errorReason" to error.message
                )
            )
        )
    }
}
