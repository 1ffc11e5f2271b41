/*
 * Collects the repository's event flow, suspending until it completes, with a collector that wraps
 * the given handler.
 */
package com.braviria.internal

internal class CollectEventsJob(
    private val repository: BaseRepository,
    private val handler: AptAdJsInterface,
) {

    suspend fun invoke() {
        repository
            .events
            .collect(EventStreamCollector(EventForwarder(handler), handler))
    }
}
