/*
 * Builds a MediaRenderer from the shared media source, a new MediaCache, a new MediaHandler and a
 * coroutine scope made by y_2 from the application context and 1. The cache and the handler are
 * given the same native ad view holder value, and the handler also receives the media source.
 */
package com.moloco.sdk.service_locator

import androidx.compose.ui.platform.y_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaCache
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.ApplicationContextProvider

private object MediaRendererFactory : () -> MediaRenderer {

    override fun invoke(): MediaRenderer {
        // ServiceHolderA.customUserEventBuilderService() and
        // ServiceHolderH.analyticsEventsBuilder() are each called twice, once for the cache and
        // once for the handler. Whether both receive one instance depends on those holders.
        return MediaRenderer(
            mediaSource = ServiceHolderF.mediaSource.value,
            cache = MediaCache(
                nativeAdView = ServiceHolderD.nativeAdView.value,
                customUserEventBuilderService = ServiceHolderA.customUserEventBuilderService(),
                analyticsEventsBuilder = ServiceHolderH.analyticsEventsBuilder(),
            ),
            mediaHandler = MediaHandler(
                mediaSource = ServiceHolderF.mediaSource.value,
                nativeAdView = ServiceHolderD.nativeAdView.value,
                customUserEventBuilderService = ServiceHolderA.customUserEventBuilderService(),
                analyticsEventsBuilder = ServiceHolderH.analyticsEventsBuilder(),
            ),
            coroutineScope = y_2(ApplicationContextProvider.applicationContext(null), 1),
        )
    }
}
