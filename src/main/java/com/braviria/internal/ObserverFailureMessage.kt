/*
 * Builds "Observer failed: " followed by the error's toString, only when invoked.
 */
package com.braviria.internal

private class ObserverFailureMessage(private val error: Throwable) : () -> Any? {
    override fun invoke(): Any? = StringBuilder("Observer failed: ").append(error).toString()
}
