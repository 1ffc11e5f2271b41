/*
 * Lazily builds the image native requirement set: the same asset list as the text-only set plus an
 * extra Image asset, paired with the shared event trackers; AdFormatResolver maps this set to
 * NATIVE_MEDIUM_IMAGE.
 */
package com.moloco.sdk.internal.publisher.nativead

import com.moloco.sdk.publisher.NativeAdOrtbRequestRequirements

internal val imageAssetRequirements by lazy {
    val eventTrackers = eventTrackerRequirements
    // associateBy keys assets by id, so if two assets share an id only the later one in the list
    // is kept.
    NativeAdOrtbRequestRequirements.Requirements(
        listOf(
            NativeAdOrtbRequestRequirements.Requirements.Asset.Title(4, true, 70),
            NativeAdAssetRequirements.ctaAsset(),
            NativeAdAssetRequirements.titleAsset(),
            NativeAdAssetRequirements.imageAsset(),
            NativeAdOrtbRequestRequirements.Requirements.Asset.Image(1, true, 3),
            NativeAdAssetRequirements.descriptionAsset(),
            NativeAdAssetRequirements.ratingAsset(),
        ).associateBy { it.id },
        eventTrackers,
    )
}
