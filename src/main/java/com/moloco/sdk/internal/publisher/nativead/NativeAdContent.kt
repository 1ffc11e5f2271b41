package com.moloco.sdk.internal.publisher.nativead

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.a_2
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.moloco.sdk.internal.publisher.VastAdRenderer
import com.moloco.sdk.internal.publisher.defaultVastAdControls
import com.moloco.sdk.internal.publisher.nativead.ui.nativeAdOverlay
import com.moloco.sdk.internal.scheduling.ViewVisibilityTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.VastAdViewModel
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.VideoViewExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.overlayContent

/**
 * Composable content of a native banner ad: renders [adViewModel] through [VastAdRenderer],
 * with every click handler calling [onClick].
 */
internal fun NativeAdContent(
    onClick: () -> Unit,
    adViewModel: VastAdViewModel,
    viewVisibilityTracker: ViewVisibilityTracker,
): @Composable (Modifier) -> Unit = { modifier ->
    VastAdRenderer(
        adViewModel,
        modifier,
        Color.Black,
        null,
        defaultVastAdControls(
            0L,
            0L,
            0L,
            a_2.i,
            null,
            Color.White,
            painterResource(2131231509),
            painterResource(2131231510),
        ),
        null,
        null,
        null,
        VideoViewExternalLinkHandler(onClick, onClick, onClick),
        null,
        overlay = overlayContent(nativeAdOverlay),
        viewVisibilityTracker = viewVisibilityTracker,
    )
}
