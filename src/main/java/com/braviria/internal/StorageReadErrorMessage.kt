/*
 * Supplies the log message for a failed read of a message from storage.
 */
package com.braviria.internal

internal object StorageReadErrorMessage : Function0<String> {
    override fun invoke() = "Couldn't read message from storage"
}
