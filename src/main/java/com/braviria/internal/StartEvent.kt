/*
 * Start event with pause state and position in seconds, e.g. 1500 ms becomes 1.5.
 */
package com.braviria.internal

internal class StartEvent(
    event: PlaybackStartedEvent,
) : EventBase("start") {
    init {
        data.put("wasPaused", event.wasPaused)
        data.put("currentPosition", event.positionMs * 0.001)
    }
}
