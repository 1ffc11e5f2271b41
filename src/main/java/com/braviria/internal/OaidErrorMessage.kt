/*
 * Supplies the fixed log message used when reading the OAID fails.
 */
package com.braviria.internal

internal object OaidErrorMessage : Function0<String> {
    override fun invoke() = "Couldn't request OAID"
}
