/*
 * Formats the elapsed init time: 250 gives "...initialization has finished: 250ms".
 */
package com.braviria.internal

internal class InitFinishedLogMessage(private val elapsedMs: Long) : () -> Any? {

    override fun invoke(): Any? =
        StringBuilder("Braviria SDK - initialization has finished: ")
            .append(elapsedMs)
            .append("ms")
            .toString()
}
