/*
 * Builds the failure message naming a value that couldn't be appended, only when invoked.
 */
package com.braviria.internal

internal class AppendErrorMessage(private val value: Any) : () -> String {
    override fun invoke() = "Couldn't append $value as primitive"
}
