/*
 * Supplies the log message for skipping the remote config restore when nothing is cached.
 */
package com.braviria.internal

internal object RestoreConfigSkippedMessage : Function0<String> {
    override fun invoke() = "Restore remote config skipped, cause: no cache."
}
