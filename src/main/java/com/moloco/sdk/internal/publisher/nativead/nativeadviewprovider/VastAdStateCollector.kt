package com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.NativeAdMediumViewError
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.RenderError
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.VastAdError
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.VastAdEvent
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.VastAdState

/**
 * Receives VAST ad states.
 * > [NativeAdMediumViewError.NATIVE_AD_MEDIUM_VIEW_VAST_ASSET_LOAD_ERROR] error reported
 *   when the state is a [VastAdError]
 * > [onLoadingChanged] gets false
 *   when [VastAdEvent.inactive]
 * > [onLoadingChanged] gets true
 *   when [VastAdEvent.active]
 * > any other state is ignored
 */
class VastAdStateCollector(
    val onError: (RenderError, Int) -> Unit,
    val errorCode: Int,
    val onLoadingChanged: (Boolean) -> Unit,
) {
    fun collect(
        adState: VastAdState,
    ) {
        // Errors are matched by type, while the two events are matched by equality.
        when (adState) {
            is VastAdError -> {
                // The reported error is always the asset load error; errorCode is passed through
                // unchanged.
                onError(NativeAdMediumViewError.NATIVE_AD_MEDIUM_VIEW_VAST_ASSET_LOAD_ERROR, errorCode)
            }
            // Inactive ends loading and active starts it; neither reports an error.
            VastAdEvent.inactive -> {
                onLoadingChanged(false)
            }
            VastAdEvent.active -> {
                onLoadingChanged(true)
            }
            else -> Unit
        }
    }
}
