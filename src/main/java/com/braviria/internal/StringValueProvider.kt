/*
 * Returns the string it was constructed with each time it is invoked.
 */
package com.braviria.internal

internal class StringValueProvider(
    private val value: String
) : Function0<String> {
    override fun invoke(): String = value
}
