/*
 * Terminal failure status wrapping a MediaError; equality, hashing and the string form all come
 * from that single error value.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaError

/** Represents `Failure` download status. */
internal class FailureState(internal val failure: MediaError) : StreamState() {

    /**
     * Delegates to MediaError's own equals, so two failures match only as far as that type defines
     * equality.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is FailureState -> false
            else -> if (this.failure != other.failure) {
                false
            } else {
                true
            }
        }
    }

    override fun hashCode(): Int {
        val result = this.failure.hashCode()
        return result
    }

    override fun toString(): String {
        return "Failure(failure=" + this.failure + ")"
    }
}
