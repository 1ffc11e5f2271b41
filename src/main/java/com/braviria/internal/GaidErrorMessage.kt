/*
 * Supplies a fixed log message for a failed GAID request, built only when invoked.
 */
package com.braviria.internal

internal object GaidErrorMessage : () -> String {
    override fun invoke() = "Couldn't request GAID"
}
