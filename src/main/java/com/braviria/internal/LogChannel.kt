package com.braviria.internal

import com.braviria.internal.logger.Logger.Level
import com.braviria.internal.logger.Logger.Tag

/**
 * A destination of the SDK's log lines (logcat, the remote logger).
 */
internal abstract class BaseLogger {
    abstract fun isEnabled(): Boolean
    abstract fun setEnabled(enabled: Boolean)
    abstract fun log(tag: Tag, level: Level, message: String, time: Long?)
    abstract fun logError(tag: Tag, message: String, e: Throwable?)
}

/**
 * The loggers every channel writes to; the logcat logger is always there, the SDK adds its remote
 * logger. Switching debug on or off reaches each logger.
 */
internal object LoggerRegistry {
    /**
     * Starts with the logcat logger only. Every access must hold the lock on this list, as write
     * and the isEnabled setter do.
     */
    val loggers: MutableList<BaseLogger> = mutableListOf(LogcatLogger())

    var isEnabled: Boolean = false
        set(value) {
            // Each assignment reaches every logger, even when the value is unchanged.
            field = value
            synchronized(loggers) { loggers.forEach { it.setEnabled(value) } }
        }
}

/**
 * The SDK's log facade, one entry per area; messages are built only when a logger takes them.
 */
internal enum class LogChannel(private val tag: Tag) {
    CORE(Tag.CORE), ADS(Tag.ADS), NETWORK(Tag.NETWORK), EVENT(Tag.EVENT), ADAPTER(Tag.ADAPTER);

    private fun write(level: Level, e: Throwable?, message: () -> Any?) {
        // Enabled loggers are copied under the lock, so the loggers run without the lock held.
        val targets = synchronized(LoggerRegistry.loggers) { LoggerRegistry.loggers.filter { it.isEnabled() } }
        // Returns before building the message, so the lambda never runs when no logger is enabled.
        if (targets.isEmpty()) return
        // A null message is written as the text "null".
        val text = message().toString()
        // With a throwable, logError is called and the level is dropped; without one, log gets a
        // null time.
        targets.forEach { if (e == null) it.log(tag, level, text, null) else it.logError(tag, text, e) }
    }

    fun log(message: () -> Any?) = write(Level.DEBUG, null, message)
    fun log(e: Throwable?, message: () -> Any?) = write(Level.DEBUG, e, message)
    fun debug(message: () -> Any?) = write(Level.DEBUG, null, message)
    fun info(message: () -> Any?) = write(Level.INFO, null, message)
    fun warn(message: () -> Any?) = write(Level.WARNING, null, message)
    fun warn(e: Throwable?, message: () -> Any?) = write(Level.WARNING, e, message)
    fun w(e: Throwable?, message: () -> Any?) = write(Level.WARNING, e, message)
    fun error(e: Throwable?, message: () -> Any?) = write(Level.ERROR, e, message)
    fun logError(e: Throwable?, message: () -> Any?) = write(Level.ERROR, e, message)
    fun logException(e: Throwable?, message: () -> Any?) = write(Level.ERROR, e, message)
}

/** Other names the SDK's files use for the same facade. */
internal typealias LogCategory = LogChannel
internal typealias LogModule = LogChannel
internal typealias AdLogger = LogChannel
internal typealias Telemetry = LogChannel

/** Switching debug logging on or off, under the name some files use. */
internal typealias Diagnostics = LoggerRegistry

/** Message suppliers that some files take as singletons. */
internal val <T> T.instance: T get() = this
