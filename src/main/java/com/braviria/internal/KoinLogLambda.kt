/*
 * Lazily formats a log message, prefixing it with a Koin tag.
 */
package com.braviria.internal

internal class KoinLogLambda(val message: String) : () -> String {
    override fun invoke(): String = "[Koin]: $message"
}
