/*
 * Builds a log message naming a class that could not be found.
 */
package com.braviria.internal

internal class ClassNotFoundMessage(
    private val className: String,
) : Function0<String> {
    override fun invoke() = "Class $className not found!"
}
