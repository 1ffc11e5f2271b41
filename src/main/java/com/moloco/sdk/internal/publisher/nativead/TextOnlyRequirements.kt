/*
 * Lazily builds the native requirement set that lacks the extra Image or Video asset the other two
 * sets add; AdFormatResolver maps it to NATIVE_SMALL_IMAGE.
 */
package com.moloco.sdk.internal.publisher.nativead

import com.moloco.sdk.publisher.NativeAdOrtbRequestRequirements

internal val textOnlyRequirements by lazy {
    // Reading the shared trackers first forces their lazy list to be built before the assets.
    val eventTrackers = eventTrackerRequirements
    NativeAdOrtbRequestRequirements.Requirements(
        listOf(
            NativeAdOrtbRequestRequirements.Requirements.Asset.Title(4, true, 70),
            NativeAdAssetRequirements.ctaAsset(),
            NativeAdAssetRequirements.titleAsset(),
            NativeAdAssetRequirements.imageAsset(),
            NativeAdAssetRequirements.descriptionAsset(),
            NativeAdAssetRequirements.ratingAsset(),
        ).associateBy { it.id },
        eventTrackers,
    )
}
