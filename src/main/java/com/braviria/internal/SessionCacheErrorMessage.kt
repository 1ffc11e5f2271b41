/*
 * Supplies a fixed log text for a failed session cache attempt.
 */
package com.braviria.internal

internal object SessionCacheErrorMessage : () -> String {
    override fun invoke() = "Couldn't cache session."
}
