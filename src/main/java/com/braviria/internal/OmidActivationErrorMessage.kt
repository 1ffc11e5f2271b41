/*
 * Supplies a fixed log text for a failed Omid SDK activation.
 */
package com.braviria.internal

internal object OmidActivationErrorMessage : () -> String {
    override fun invoke() = "Couldn't activate Omid SDK."
}
