package com.braviria.internal

/**
 * Supplies a fixed log message for a file that could not be written.
 */
internal object WriteFileFailureMessage : Function0<String> {
    override fun invoke(): String = "Couldn't write file"
}
