/*
 * Flow collector that hands each emitted event to the listener's onEvent.
 */
package com.braviria.internal

import kotlinx.coroutines.flow.FlowCollector

internal class EventFlowCollector(private val target: EventListener) : FlowCollector<EventBase> {
    override suspend fun emit(value: EventBase) = target.onEvent(value)
}
