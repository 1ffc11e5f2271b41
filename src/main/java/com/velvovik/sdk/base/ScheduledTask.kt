package com.velvovik.sdk.base

import androidx.loader.content.ScheduledTaskHandler

/** A task posted to one of the SDK's handlers that can be cancelled before it runs. */
interface ScheduledTask : Runnable {
    fun cancel()
    fun isActive(): Boolean
    /**
     * The handler the task is posted on; null clears it.
     */
    fun setHandler(handler: ScheduledTaskHandler?)
}
