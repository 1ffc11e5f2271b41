/*
 * Zero-argument function object that returns a fixed log message text.
 */
package com.braviria.internal

internal object SignalFailedMessage : () -> Any {
    override fun invoke(): Any = "JobThread signal failed"
}
