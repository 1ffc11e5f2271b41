/*
 * Function object returning the fixed message for a failed remote config request.
 */
package com.braviria.internal

internal object RemoteConfigErrorMessage : () -> String {
    override operator fun invoke(): String = "Couldn't request remote config"
}
