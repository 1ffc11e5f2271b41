/*
 * Wraps a flow collector so that only AdEvents matching the predicate reach downstream; the rest
 * are dropped silently.
 */
package com.braviria.internal

import kotlinx.coroutines.flow.FlowCollector

internal class FilteringFlowCollector(
    private val downstream: FlowCollector<AdEvent>,
    private val predicate: (AdEvent) -> Boolean,
) : FlowCollector<AdEvent> {

    override suspend fun emit(value: AdEvent) {
        if (predicate(value)) downstream.emit(value)
    }
}
