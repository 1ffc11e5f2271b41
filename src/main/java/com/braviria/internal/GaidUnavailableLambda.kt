/*
 * Lazily builds the log message naming why GAID is unavailable.
 */
package com.braviria.internal

@Suppress("ClassNaming")
internal class GaidUnavailableLambda(private val cause: Throwable) : () -> String {
    override fun invoke(): String = "GAID is not available: cause: $cause"
}
