/*
 * Passes one analytics event to the repository's event tracker when invoked.
 */
package com.braviria.internal

internal class SendEventLambda(
    private val owner: AdsRepository,
    private val event: AnalyticsEvent
) {
    operator fun invoke() {
        owner.eventTracker.track(event)
    }
}
