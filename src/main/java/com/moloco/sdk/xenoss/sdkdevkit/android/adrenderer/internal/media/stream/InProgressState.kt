/*
 * Intermediate download status pairing the file being written with its current progress; two
 * statuses match only when both fields match.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream

import java.io.File

/** Represents `InProgress` download status. */
internal class InProgressState(internal val file: File, internal val progress: DownloadProgress) : StreamState() {

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is InProgressState -> false
            else -> if (this.file != other.file) {
                false
            } else if (this.progress != other.progress) {
                false
            } else {
                true
            }
        }
    }

    override fun hashCode(): Int {
        var result = this.file.hashCode()
        // Standard 31-multiplier combination so that states differing only in progress usually
        // hash differently, keeping hashCode consistent with equals over both fields.
        result = 31 * result + this.progress.hashCode()
        return result
    }

    override fun toString(): String {
        return "InProgress(file=" + this.file + ", progress=" + this.progress + ")"
    }
}
