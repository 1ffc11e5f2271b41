/*
 * Owns at most one LoggerWorker running job with delayUnit, created lazily by startWorker, nudged
 * by wakeWorker and stopped by stopWorker or close.
 */
package com.braviria.internal

import java.io.Closeable
import java.util.concurrent.TimeUnit

internal class RemoteLoggerScheduler(private val job: Runnable, private val delayUnit: TimeUnit) : Closeable {

    @Volatile
    private var worker: LoggerWorker? = null

    fun wakeWorker() {
        worker?.takeIf { !it.isStopped.get() }?.let { worker ->
            try {
                worker.lock.lock()
                worker.condition.signal()
                worker.lock.unlock()
            } catch (e: Exception) {
                LogChannel.CORE.log(e, SignalFailedMessage)
            }
        }
    }

    fun startWorker() {
        // Double-checked under the instance lock with a volatile field, so concurrent callers
        // start only one worker.
        if (worker == null) {
            synchronized(this) {
                if (worker == null) {
                    worker = LoggerWorker(job, delayUnit).apply(LoggerWorker::start)
                }
            }
        }
    }

    @Synchronized
    fun stopWorker() {
        worker?.apply {
            isStopped.set(true)
            try {
                condition.signal()
            } catch (e: Exception) {
                LogChannel.CORE.log(e, StopFailedMessage)
            }
        }
        // The field is cleared even if signalling fails, so a later startWorker builds a fresh
        // worker.
        worker = null
    }

    override fun close() {
        stopWorker()
    }

}
