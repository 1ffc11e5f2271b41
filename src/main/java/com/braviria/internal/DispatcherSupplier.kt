/*
 * Zero-argument function object that returns kotlinx.coroutines.L_2.c.
 */
package com.braviria.internal

internal object DispatcherSupplier : () -> Any {
    override fun invoke(): Any = kotlinx.coroutines.L_2.c
}
