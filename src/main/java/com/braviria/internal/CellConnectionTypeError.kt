package com.braviria.internal

import formatting.ThrowableFormatter

/**
 * Builds the prefixed exception text each time the supplier is invoked.
 */
internal class CellConnectionTypeError(private val exception: Exception) : Function0<Any?> {
    override fun invoke(): Any? =
        ThrowableFormatter.format(exception, StringBuilder("Can't get cell connection type: "))
}
