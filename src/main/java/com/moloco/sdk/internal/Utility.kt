package com.moloco.sdk.internal

/** Clock of the SDK's ad objects. */
class Utility {
    /**
     * Wall-clock time, so it jumps when the device clock is changed.
     */
    fun currentTimeMillis(): Long = System.currentTimeMillis()
}
