/*
 * Message supplier that returns the same fixed text on every call.
 */
package com.braviria.internal

internal class ConstantStringSupplier(
    private val text: String,
) : () -> String {

    override fun invoke(): String {
        return text
    }
}
