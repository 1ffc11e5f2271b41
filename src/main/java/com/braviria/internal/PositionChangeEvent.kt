/*
 * Builds a positionChange event whose data holds the source's top and left values.
 */
package com.braviria.internal

internal class PositionChangeEvent(event: PositionChange) : EventBase("positionChange") {
    init {
        data.put("top", event.top)
        data.put("left", event.left)
    }
}
