/*
 * Forwards the holder's page-finished events to the listener; collectFlow never returns normally.
 */
package com.braviria.internal

internal class FlowCollectSuspendLambda(
    private val holder: StateHolder,
    private val listener: EventListener,
) {

    suspend fun collectFlow(): Nothing =
        holder.pageFinishedEvents.collect(FlowCollectorImpl(listener))
}
