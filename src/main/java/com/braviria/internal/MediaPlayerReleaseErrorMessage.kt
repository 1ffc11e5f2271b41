/*
 * Supplies the log message for a failed MediaPlayer release.
 */
package com.braviria.internal

internal object MediaPlayerReleaseErrorMessage : Function0<String> {
    override fun invoke() = "Couldn't release MediaPlayer"
}
