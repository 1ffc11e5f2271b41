package com.moloco.sdk.internal.publisher.nativead

import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.NativeAdOrtbRequestRequirements

/** Map between [NativeAdOrtbRequestRequirements.Requirements] and the corresponding [AdFormatType]. */
private val FORMAT_BY_REQUIREMENTS =
    mapOf(
        textOnlyRequirements to AdFormatType.NATIVE_SMALL_IMAGE,
        imageAssetRequirements to AdFormatType.NATIVE_MEDIUM_IMAGE,
        videoAssetRequirements to AdFormatType.NATIVE_MEDIUM_VIDEO,
    )

/** Returns the [AdFormatType] that best represents [requirements]. */
internal fun AdFormatTypeFor(requirements: NativeAdOrtbRequestRequirements.Requirements): AdFormatType =
    FORMAT_BY_REQUIREMENTS[requirements] ?: AdFormatType.NATIVE_MEDIUM_IMAGE
