package com.moloco.sdk.internal.publisher.nativead

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.VastAdShowListener

/**
 * Wraps [vastAdShowListener] in a [DelegatingNativeAdShowListener] for native banners.
 */
internal fun createNativeBannerAdShowListener(vastAdShowListener: VastAdShowListener): VastAdShowListener =
    DelegatingNativeAdShowListener(vastAdShowListener)
