/*
 * Holds shared thread helpers: a handler on the main looper, a handler on one dedicated
 * "CASHandler" HandlerThread, and a fixed four-thread pool. Work can be posted to either handler
 * now or after a delay, or run on the pool. runBlockingOnMain lets a caller wait for main-thread
 * work.
 */
package com.velvovik.sdk.base

import android.os.HandlerThread
import android.os.Looper
import androidx.loader.content.ScheduledTaskHandler
import com.android.billingclient.api.PoolThreadFactory
import java.util.concurrent.Callable
import java.util.concurrent.FutureTask
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal object ThreadUtils {

    @JvmField
    val mainHandler: ScheduledTaskHandler = ScheduledTaskHandler(Looper.getMainLooper(), 1)

    @JvmField
    val executor = ThreadPoolExecutor(
        4,
        4,
        5L, TimeUnit.SECONDS,
        LinkedBlockingQueue(),
        PoolThreadFactory(1)
    ).apply {
        // With core and max both 4 and an unbounded queue, the pool never grows past 4 threads.
        // Idle threads end after 5 seconds, so a quiet pool holds no threads.
        allowCoreThreadTimeOut(true)
    }

    @JvmField
    val backgroundHandler: ScheduledTaskHandler = ScheduledTaskHandler(HandlerThread("CASHandler").apply {
        start()
    }.looper, 1)

    /**
     * Runs the action on the main thread and waits for it to finish.
     * The timeout is in seconds; 0 waits without a limit.
     */
    @JvmStatic
    fun runBlockingOnMain(timeout: Long, action: Callable<*>) {
        // Runs inline when already on the main looper. Posting and then waiting from the main
        // thread would block it on a task that could never run.
        if (mainHandler.looper == Looper.myLooper()) {
            action.call()
        } else {
            val task = FutureTask(action)
            mainHandler.post(task)
            if (timeout == 0L) {
                // get rethrows an exception from the action wrapped in ExecutionException. With a
                // timeout it throws TimeoutException, and the posted task stays queued.
                task.get()
            } else {
                task.get(timeout, TimeUnit.SECONDS)
            }
        }
    }

    @JvmStatic
    fun postOnMainDelayed(delay: Int, action: Runnable): ScheduledTask {
        return mainHandler.schedule(delay, action)
    }

    @JvmStatic
    fun postOnMain(action: Runnable) {
        mainHandler.schedule(0, action)
    }

    @JvmStatic
    fun postOnBackgroundDelayed(delay: Int, action: Runnable): ScheduledTask {
        return backgroundHandler.schedule(delay, action)
    }

    @JvmStatic
    fun postOnBackground(action: Runnable) {
        // Unlike runOnBackground, this posts straight to the handler rather than through schedule, and
        // returns nothing to cancel.
        backgroundHandler.post(action)
    }

    @JvmStatic
    fun executeOnPool(action: Runnable) {
        executor.execute(action)
    }

    @JvmStatic
    fun runOnBackground(action: Runnable) {
        backgroundHandler.schedule(0, action)
    }
}
