/*
 * Collects events by passing each emitted value directly to the handler's onEvent.
 */
package com.braviria.internal

import kotlinx.coroutines.flow.FlowCollector

private class EventFlowCollector(private val handler: AptAdJsInterface) : FlowCollector<EventBase> {
    override suspend fun emit(value: EventBase) {
        handler.onEvent(value)
    }
}
