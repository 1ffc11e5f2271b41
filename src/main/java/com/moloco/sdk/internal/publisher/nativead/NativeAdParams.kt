package com.moloco.sdk.internal.publisher.nativead

import com.moloco.sdk.publisher.NativeAdOrtbRequestRequirements
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.NativeAdViewProvider
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandlerImpl

/**
 * Native specific parameters of a [NativeBannerAd]: the view provider used to render the ad
 * and the ORTB requirements it was requested with.
 */
internal class NativeAdParams(
    val viewProvider: NativeAdViewProvider,
    externalLinkHandler: ExternalLinkHandlerImpl,
    val requirements: NativeAdOrtbRequestRequirements.Requirements,
)
