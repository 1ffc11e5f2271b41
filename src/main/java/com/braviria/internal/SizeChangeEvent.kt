/*
 * Builds a sizeChange event whose data holds the source's width and height.
 */
package com.braviria.internal

internal class SizeChangeEvent(event: SizedSource) : EventBase("sizeChange") {
    init {
        data.put("width", event.width)
        data.put("height", event.height)
    }
}
