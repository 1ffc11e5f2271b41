/*
 * A timeChange event whose currentTime is the source value times 0.001 as a float, so 1500 gives
 * 1.5.
 */
package com.braviria.internal

internal class TimeChangeEvent(event: NativeSourceWrapper) : EventBase("timeChange") {
    init {
        data.put("currentTime", (event.value * 0.001).toFloat())
    }
}
