/*
 * Supplies a fixed string wherever a String-returning function is expected.
 */
package com.braviria.internal

internal class ConstantStringProvider(
    private val value: String,
) : Function0<String> {
    override fun invoke() = value
}
