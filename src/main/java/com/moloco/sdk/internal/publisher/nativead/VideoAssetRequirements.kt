/*
 * Lazily builds the video native requirement set: the text-only asset list plus an extra Video
 * asset, with the shared event trackers; AdFormatResolver maps this set to NATIVE_MEDIUM_VIDEO.
 */
package com.moloco.sdk.internal.publisher.nativead

import com.moloco.sdk.publisher.NativeAdOrtbRequestRequirements

internal val videoAssetRequirements by lazy {
    val eventTrackers = eventTrackerRequirements
    // associateBy keeps list order in the resulting map, and when two assets share an id the later
    // one replaces the earlier.
    NativeAdOrtbRequestRequirements.Requirements(
        listOf(
            NativeAdOrtbRequestRequirements.Requirements.Asset.Title(4, true, 70),
            NativeAdAssetRequirements.ctaAsset(),
            NativeAdAssetRequirements.titleAsset(),
            NativeAdAssetRequirements.imageAsset(),
            NativeAdOrtbRequestRequirements.Requirements.Asset.Video(3, true),
            NativeAdAssetRequirements.descriptionAsset(),
            NativeAdAssetRequirements.ratingAsset(),
        ).associateBy { it.id },
        eventTrackers,
    )
}
