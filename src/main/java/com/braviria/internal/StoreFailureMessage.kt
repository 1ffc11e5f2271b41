/*
 * Singleton function that returns the fixed text "Couldn't store message" on every call.
 */
package com.braviria.internal

internal object StoreFailureMessage : Function0<String> {
    override fun invoke() = "Couldn't store message"
}
