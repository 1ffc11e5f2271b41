/*
 * Final download status that carries the resulting file, with equality, hash and string forms
 * based solely on that file.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream

import java.io.File

/** Represents `Complete` download status. */
internal class CompleteState(internal val file: File) : StreamState() {

    /**
     * Equal when both hold equal File values, so two instances for the same path match.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is CompleteState -> false
            else -> if (this.file != other.file) {
                false
            } else {
                true
            }
        }
    }

    override fun hashCode(): Int {
        val result = this.file.hashCode()
        return result
    }

    override fun toString(): String {
        return "Complete(file=" + this.file + ")"
    }
}
