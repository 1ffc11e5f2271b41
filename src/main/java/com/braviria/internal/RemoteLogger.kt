/*
 * Buffers formatted log lines in memory and sends them in batches as a "debug" request. Appends
 * and flushes share the logs list under its own lock. While enabled is null, the buffer keeps only
 * the newest 250 entries. While enabled is true, reaching 250 entries wakes the scheduler's worker
 * so the batch is flushed early.
 */
package com.braviria.internal

import android.util.Log
import com.braviria.internal.logger.Logger.Level
import com.braviria.internal.logger.Logger.Tag
import java.util.concurrent.TimeUnit
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import kotlinx.coroutines.launch

internal class RemoteLogger : BaseLogger(), KoinComponent {

    override fun getKoin(): Koin = KoinHolder.getKoinApp()

    // null while undecided: logs are buffered and the oldest ones are dropped at capacity
    @Volatile
    internal var enabled: Boolean? = null

    /**
     * The scheduler is given flushLogs and a minute time unit; appendLog wakes its worker early
     * when the buffer fills while enabled.
     */
    internal val flushScheduler: RemoteLoggerScheduler = RemoteLoggerScheduler(::flushLogs, TimeUnit.MINUTES)

    private val remoteSender by lazy(LazyThreadSafetyMode.SYNCHRONIZED, HbResolver(this))

    internal val logs: MutableList<LogMessage> = mutableListOf()

    /**
     * Does nothing; the on/off state is held only in the enabled field.
     */
    override fun setEnabled(value: Boolean) {}

    /**
     * Returns true both while undecided and when enabled; only an explicit false reports disabled.
     */
    override fun isEnabled(): Boolean = enabled == null || enabled == true

    internal fun appendLog(message: String, timestamp: Long) {
        synchronized(logs) {
            // Example: with 250 entries buffered and enabled null, the oldest entry is removed
            // before the new one is added, so the size stays at 250.
            if (logs.size >= LOGS_BUFFER_CAPACITY && enabled == null) logs.removeAt(0)

            logs.add(LogMessage(message, timestamp))
            if (logs.size >= LOGS_BUFFER_CAPACITY && enabled == true) flushScheduler.wakeWorker()
        }
    }

    override fun log(tag: Tag, level: Level, message: String, timestamp: Long?) {
        when {
            message.contains("/debug") -> Unit // Prevent recursion
            else -> appendLog(
                message = "[$tag] $level $message",
                timestamp = timestamp ?: System.currentTimeMillis()
            )
        }
    }

    override fun logError(tag: Tag, message: String, error: Throwable?) {
        when {
            message.contains("/debug") -> Unit // Prevent recursion
            else -> appendLog(
                message = "[$tag] ${Level.ERROR} $message :stacktrace[${Log.getStackTraceString(error)}]",
                timestamp = System.currentTimeMillis()
            )
        }
    }

    /**
     * Copying and clearing happen in one synchronized block, so a message appended concurrently is
     * neither lost nor sent twice; the network send then runs without holding the lock.
     */
    internal fun flushLogs() {
        val logsToSend: MutableList<LogMessage> = synchronized(logs) {
            mutableListOf<LogMessage>(elements = logs.toTypedArray())
                .also {
                    logs.clear()
                }
        }
        if (logsToSend.isNotEmpty()) remoteSender.launch(block = ConfigRefreshLambda(remoteSender, AdRequest(
                action = "debug",
                builder = MessagesBodyBuilder(logsToSend),
            )))
    }

    private companion object {
        const val LOGS_BUFFER_CAPACITY = 250
    }
}
