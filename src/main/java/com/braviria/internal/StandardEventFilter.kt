/*
 * Drops every non-JS script item, so the downstream collector, although typed nullable, never
 * receives null.
 */
package com.braviria.internal

import kotlinx.coroutines.flow.FlowCollector

// Passes on only JS script content.
internal class StandardEventFilter(private val downstream: FlowCollector<ScriptContent?>) :
    FlowCollector<ScriptContent> {

    override suspend fun emit(value: ScriptContent) {
        if (value.type == ScriptSourceType.JS) {
            downstream.emit(value)
        }
    }
}
