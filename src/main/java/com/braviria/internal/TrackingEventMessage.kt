/*
 * Builds a log message lazily from the tracking event's name and params.
 */
package com.braviria.internal

internal class TrackingEventMessage(val event: AnalyticsEvent) :
    () -> String {
    override fun invoke() = "Tracking event with name: ${event.name}, params: ${event.params}"
}
