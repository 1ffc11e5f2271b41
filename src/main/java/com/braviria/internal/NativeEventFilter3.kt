/*
 * Forwards to downstream only native-category events whose exact runtime class is listed in
 * settings.eventClasses; all other events are silently dropped.
 */
package com.braviria.internal

import kotlinx.coroutines.flow.FlowCollector

internal class NativeEventFilter3(
    private val downstream: FlowCollector<AdEvent>,
    private val settings: AptAdJsInterface
) : FlowCollector<AdEvent> {

    override suspend fun emit(value: AdEvent) {
        if (value.category != AdEventCategory.NATIVE) return
        if (settings.eventClasses.contains(value::class)) {
            downstream.emit(value)
        }
    }
}
