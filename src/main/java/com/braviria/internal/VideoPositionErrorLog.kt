/*
 * Supplies a constant log message for a failed video position update.
 */
package com.braviria.internal

internal object VideoPositionErrorLog : () -> String {

    override fun invoke(): String = "Couldn't updateVideoCurrentPosition"
}
