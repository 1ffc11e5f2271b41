/*
 * Lazily builds the one-element event-tracker list shared by the three native requirement sets.
 */
package com.moloco.sdk.internal.publisher.nativead

import com.moloco.sdk.publisher.NativeAdOrtbRequestRequirements

internal val eventTrackerRequirements by lazy {
    listOf(
        NativeAdOrtbRequestRequirements.Requirements.EventTracker(1, listOf(1)),
    )
}
