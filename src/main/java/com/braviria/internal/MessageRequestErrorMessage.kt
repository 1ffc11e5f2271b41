/*
 * Supplies a fixed log text for a failed message request.
 */
package com.braviria.internal

internal object MessageRequestErrorMessage : () -> String {
    override fun invoke() = "Couldn't make message request"
}
