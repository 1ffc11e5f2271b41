package com.braviria.internal

import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps each incoming event, which must be an error event, into an [ErrorEvent].
 *
 * @property downstream Collector that receives the wrapped error events.
 */
internal class ErrorEventCollector(
    val downstream: FlowCollector<ErrorEvent>,
) : FlowCollector<AdEvent?> {
    /**
     * The cast throws for null or for any event that isn't a NativeErrorEvent.
     */
    override suspend fun emit(value: AdEvent?) = downstream.emit(ErrorEvent(value as NativeErrorEvent))
}
