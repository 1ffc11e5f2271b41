/*
 * Supplies fixed message text reporting that the ODID request could not be made.
 */
package com.braviria.internal

internal object OdidErrorMessage : () -> String {
    override operator fun invoke() = "Couldn't request ODID"
}
