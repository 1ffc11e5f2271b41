/*
 * The mediation bridge's part of the moloco SDK: the fullscreen ad being loaded and its creative type
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.CreativeType

class AggregatedFullscreenAd {
    /**
     * Null until the creative type of the ad is known.
     */
    @JvmField var creativeType: CreativeType? = null
}
