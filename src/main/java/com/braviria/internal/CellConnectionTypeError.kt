/*
 * Lazily builds a log message naming the exception that stopped a cell connection type lookup.
 */
package com.braviria.internal


internal class CellConnectionTypeError(private val exception: Exception) : Function0<Any?> {
    override fun invoke(): Any? =
        StringBuilder("Can't get cell connection type: ").append(exception).toString()
}
