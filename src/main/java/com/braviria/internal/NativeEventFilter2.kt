/*
 * Forwards an event downstream only if its category is native and its exact runtime class is
 * listed in the bridge's exposedClasses; every other event is dropped.
 */
package com.braviria.internal

import kotlinx.coroutines.flow.FlowCollector

internal class NativeEventFilter2(private val downstream: FlowCollector<AdEvent>, private val filter: VideoJavascriptBridge) : FlowCollector<AdEvent> {
    override suspend fun emit(value: AdEvent) {
        if (value.category == EventCategory.NATIVE && value::class in filter.exposedClasses) {
            downstream.emit(value)
        }
    }
}
