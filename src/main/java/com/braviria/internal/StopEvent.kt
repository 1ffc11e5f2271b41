/*
 * Stop event with pause state and position in seconds, e.g. 2500 ms becomes 2.5.
 */
package com.braviria.internal

internal class StopEvent(
    event: PlaybackStoppedEvent,
) : EventBase("stop") {
    init {
        data.put("isPaused", event.isPaused)
        data.put("currentPosition", event.positionMs * 0.001)
    }
}
