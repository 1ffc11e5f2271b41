/*
 * Builds the log line for a new orientation value, only when invoked.
 */
package com.braviria.internal

internal class OrientationChangedLogMessage(private val orientation: Int) : () -> String {

    override fun invoke(): String =
        "OrientationChangedDetector onChanged: $orientation"
}
