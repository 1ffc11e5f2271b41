/*
 * Function object that returns the same captured string on every call.
 */
package com.braviria.internal

internal class ConstantStringLambda2(val value: String) : () -> String {
    override fun invoke(): String = value
}
