package com.braviria.internal

/**
 * Error message for a failed creation of the device id provider.
 */
internal object MrgsDeviceIdErrorMessage : () -> String {

    /**
     * Holds no state, so one object serves every log call.
     */
    override fun invoke(): String = "Couldn't create MRGS device id provider"
}
