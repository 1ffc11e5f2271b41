/*
 * Supplies the same given string on every call.
 */
package com.braviria.internal

internal class ConstantStringLambda(private val value: String) : Function0<String> {
    override fun invoke(): String = value
}
