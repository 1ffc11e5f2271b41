/*
 * Message logged when revenue tracking is attempted before SDK initialization.
 */
package com.braviria.internal

@Suppress("ClassNaming")
internal data object SkippedTrackLogLambda : () -> String {
    override fun invoke(): String = "MediationAdapter skipped trackEvent, cause: SDK is not initialized."
}
