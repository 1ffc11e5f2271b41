/*
 * Builds the Compose screens that host an ad's WebView and hold back its close action until a
 * delay has passed. defaultAdWebViewRenderer returns a factory that makes a ComposeView running
 * renderAdWebViewComposable. That function's timer sets a Compose close flag, which is copied into
 * a MutableStateFlow<Boolean>. AdWebViewScreen and AdWebViewWithRenderState create that flow and
 * pass it to the renderer factory they receive. They also wrap onClose and the back press so that
 * neither does anything while the flow holds false.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.app.Activity
import android.content.Context
import android.view.View
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.appcompat.app.a_2
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.moloco.sdk.internal.publisher.nativead.defaultAdCloseButton
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.RenderParams
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.theme.AdRendererTheme
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdRenderStateHolder
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.BlankRenderState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.InactiveRenderState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.StaticRenderState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.WebViewRenderState
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.ButtonLayout
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow

// Passed as the last argument whenever a screen here invokes the web view renderer itself.
private val DefaultButtonPadding: Dp = 0.dp

/**
 * Shows the web view with the close button over it in a box filled with the background colour;
 * closing becomes allowed [position] milliseconds (the close delay) after the first composition.
 */
@Composable
internal fun renderAdWebViewComposable(
    webView: WebView,
    position: Int,
    canClose: MutableState<Boolean>,
    onButtonRendered: (ButtonLayout) -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color,
    closeButton: @Composable BoxScope.(Boolean, () -> Unit, () -> Unit, (ButtonLayout) -> Unit, Dp) -> Unit,
    renderParams: RenderParams?,
    buttonPadding: Dp,
) {
    Box(modifier = modifier.background(backgroundColor)) {
        // Box draws later children on top, so the web content goes first and the close button is
        // layered above it.
        WebViewContent(webView, Modifier.fillMaxSize(), renderParams)
        // Keyed on position, so a changed position restarts the wait, and this effect only ever
        // sets the flag to true. With position 5000, closing is allowed after 5 s. With 0 or a
        // negative value it is allowed at once, since delay returns immediately for those.
        LaunchedEffect(position) { delay(position.toLong()); canClose.value = true }
        // The close button flips the shared state once closing becomes allowed.
        closeButton(canClose.value, { canClose.value = true }, onClose, onButtonRendered, buttonPadding)
    }
}

@Composable
internal fun AdWebViewWithRenderState(
    activity: Activity,
    renderStateHolder: AdRenderStateHolder,
    webView: WebView,
    position: Int,
    onButtonRendered: (ButtonLayout) -> Unit,
    onClose: () -> Unit,
    adWebViewRenderer: (Context, WebView, Int, MutableStateFlow<Boolean>, (ButtonLayout) -> Unit, () -> Unit, RenderParams?, Dp) -> View,
    renderParams: RenderParams?,
    secondaryRenderer: (Context, WebView, Int, MutableStateFlow<Boolean>, (ButtonLayout) -> Unit, () -> Unit, RenderParams?, Dp) -> View,
    tertiaryRenderer: (Context, WebView, Int, MutableStateFlow<Boolean>, (ButtonLayout) -> Unit, () -> Unit, RenderParams?, Dp) -> View,
) {
    // Remembered so the same flow survives recomposition. The renderer built below writes into it,
    // and the close wrapper and BackHandler read it.
    val canClose = remember { MutableStateFlow(false) }
    val renderState by renderStateHolder.renderState.collectAsState()
    // Crossfade animates each switch of render state. Blank, inactive, null and any other
    // unmatched state leave the area empty, a static state hands state.content to a_2.StaticImage,
    // and only a web view state builds the renderer.
    Crossfade(targetState = renderState) { state ->
        when (state) {
            is BlankRenderState -> {}
            is InactiveRenderState -> {}
            is StaticRenderState -> a_2.StaticImage(state.content, null, null, Modifier.fillMaxSize())
            is WebViewRenderState -> AndroidView(
                factory = {
                    adWebViewRenderer(
                        it, webView, position, canClose, onButtonRendered,
                        { if (canClose.value) onClose() },
                        renderParams, DefaultButtonPadding,
                    )
                },
            )
            null -> {}
            else -> {}
        }
    }
    // Closing is ignored until the renderer reports that it is allowed.
    BackHandler { if (canClose.value) onClose() }
}

/**
 * Uses the same close gating as AdWebViewWithRenderState, but the renderer's view is always shown
 * and never switches with a render state.
 */
@Composable
internal fun AdWebViewScreen(
    activity: Activity,
    webView: WebView,
    position: Int,
    onButtonRendered: (ButtonLayout) -> Unit,
    onClose: () -> Unit,
    adWebViewRenderer: (Context, WebView, Int, MutableStateFlow<Boolean>, (ButtonLayout) -> Unit, () -> Unit, RenderParams?, Dp) -> View,
    renderParams: RenderParams?,
) {
    val canClose = remember { MutableStateFlow(false) }
    // The factory runs when the AndroidView first enters composition, so the renderer is invoked
    // once with these arguments rather than on every recomposition.
    AndroidView(
        factory = {
            adWebViewRenderer(
                it, webView, position, canClose, onButtonRendered,
                { if (canClose.value) onClose() },
                renderParams, DefaultButtonPadding,
            )
        },
    )
    // Closing is ignored until the renderer reports that it is allowed.
    BackHandler { if (canClose.value) onClose() }
}

/**
 * Returns a renderer factory matching the lambda type the screens above accept. closeButton is a
 * composable that yields the button composable, so it is called inside the content on each
 * composition.
 */
fun defaultAdWebViewRenderer(
    backgroundColor: Color,
    closeButton: @Composable () -> (@Composable BoxScope.(Boolean, () -> Unit, () -> Unit, (ButtonLayout) -> Unit, Dp) -> Unit) = {
        defaultAdCloseButton()
    },
): (Context, WebView, Int, MutableStateFlow<Boolean>, (ButtonLayout) -> Unit, () -> Unit, RenderParams?, Dp) -> View =
    { context, webView, position, canClose, onButtonRendered, onClose, renderParams, buttonPadding ->
        ComposeView(context).apply {
            id = 2131362742
            setContent {
                AdRendererTheme {
                    // Compose-side copy of canClose; changes are pushed back to the flow.
                    val canCloseState = remember { mutableStateOf(canClose.value) }
                    // snapshotFlow emits the current value first and then each change, so the flow
                    // is set on start and again when the timer flips the state. Values written
                    // directly to the flow are not copied back into canCloseState.
                    LaunchedEffect(Unit) {
                        snapshotFlow { canCloseState.value }.collect { canClose.value = it }
                    }
                    // For example, with position 3000 the timer sets canCloseState to true after 3
                    // s. The collector then copies it into canClose, and from then on the wrapped
                    // onClose and the back press reach the real onClose.
                    renderAdWebViewComposable(
                        webView = webView,
                        position = position,
                        canClose = canCloseState,
                        onButtonRendered = onButtonRendered,
                        onClose = onClose,
                        backgroundColor = backgroundColor,
                        closeButton = closeButton(),
                        renderParams = renderParams,
                        buttonPadding = buttonPadding,
                    )
                }
            }
        }
    }
