/*
 * Forwards downstream only NativeErrorEvent values whose flags equal FLAG_2; it drops every other
 * event.
 */
package com.braviria.internal

import kotlinx.coroutines.flow.FlowCollector

internal class FilterCollector(
    private val downstream: FlowCollector<AdEvent>
) : FlowCollector<AdEvent> {

    override suspend fun emit(value: AdEvent) {
        if (value is NativeErrorEvent && value.flags == FlagSet.FLAG_2)
            downstream.emit(value)
    }
}
