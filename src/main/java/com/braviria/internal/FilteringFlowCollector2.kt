/*
 * Forwards a pair only when its first element is a ServerMessage that does not accept any status
 * code, and silently drops the others. Any other first element makes the cast throw.
 */
package com.braviria.internal

import kotlinx.coroutines.flow.FlowCollector

internal class FilteringFlowCollector2(private val delegate: FlowCollector<Pair<*, *>>) : FlowCollector<Pair<*, *>> {
    override suspend fun emit(value: Pair<*, *>) {
        if (!(value.first as ServerMessage).acceptsAnyStatusCode) {
            delegate.emit(value)
        }
    }
}
