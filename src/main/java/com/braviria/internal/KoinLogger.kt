/*
 * Sends Koin's log output to the CORE channel. DEBUG, WARNING and ERROR map to matching levels,
 * and any other level maps to info.
 */
package com.braviria.internal

import org.koin.core.logger.Logger
import org.koin.core.logger.Level

internal class KoinLogger : Logger(Level.DEBUG) {
    override fun display(level: Level, msg: String) {
        val messageSupplier = KoinTagLambda(msg)
        when (level) {
            Level.DEBUG -> LogChannel.CORE.debug(KoinLogLambda(msg))
            Level.WARNING -> LogChannel.CORE.warn(messageSupplier)
            Level.ERROR -> LogChannel.CORE.error(null, messageSupplier)
            else -> LogChannel.CORE.info(messageSupplier)
        }
    }
}
