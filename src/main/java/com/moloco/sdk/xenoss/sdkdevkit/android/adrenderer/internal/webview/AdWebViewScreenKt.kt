/*
 * Shows an ad WebView in a black box, with a close control that waits on a delay, and, in the
 * layout variant, a privacy policy link. ShowAdWebView and ShowAdViewModelContent each keep a
 * Boolean flow that starts true only for a zero delay. They give that one flow both to the view
 * content and to the back-press handler, so the same value decides both. ShowAdViewModelContent
 * also watches the VastAdRenderState state, animating content on it and then rendering
 * VastAdOverlay in the same box. AdWebViewLayout fills in defaults from a bit mask, then places
 * the WebView, the countdown close button and the link. Each function ends by storing a restart
 * object holding its arguments on the scope returned by composer.r(), but only when that scope is
 * non-null.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import renderer.MraidAdContainer

import android.app.Activity
import android.webkit.WebView

import androidx.compose.foundation.layout.I_2
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.P_2
import androidx.compose.runtime.d0_2
import androidx.compose.runtime.g_2
import androidx.compose.runtime.l_2
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.z_2
import androidx.compose.ui.k_2
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.e_2

import overlay.VastAdOverlay

import com.moloco.sdk.internal.publisher.nativead.NativeAdUtils
import com.moloco.sdk.service_locator.ServiceHolder
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRenderState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.ApplicationContextProvider
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.PrivacyPolicyLinkAction
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.PrivacyPolicyLinkLambda
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.CloseCountdownState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.VastAdRenderState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.VastRenderAd

import closecontrol.AdErrorHandler

import kotlinx.coroutines.flow.F_2

/**
 * Creates an [AdWebViewComposeFactory] with a black background and the given close countdown button.
 *
 * @param adCloseCountdownButton The composable lambda that draws the close countdown button.
 */
public fun createAdCloseCountdownButton(
    adCloseCountdownButton: Function2<androidx.compose.runtime.h_2, Int, Unit> = DefaultNativeAdContent.instance,
): AdWebViewComposeFactory = AdWebViewComposeFactory(
    Color.Black,
    adCloseCountdownButton,
)

/**
 * Padding around the privacy policy link inside the ad container.
 */
@JvmField
public val CloseButtonPadding: Float = 12f

/**
 * Renders the ad [webView] inside a full-screen black box and handles the back press,
 * which closes the ad only once closing is allowed.
 *
 * @param closeDelayInMillis When 0, the ad is closable immediately.
 * @param adWebViewRenderer Renders the [webView].
 */
@Suppress("LongParameterList", "LongMethod", "UNCHECKED_CAST")
public fun ShowAdWebView(
    activity: Activity,
    webView: WebView,
    closeDelayInMillis: Int,
    onButtonRendered: (Boolean) -> Unit,
    onClose: () -> Unit,
    adWebViewRenderer: MraidAdContainer,
    adRenderState: AdRenderState?,
    parentComposer: androidx.compose.runtime.h_2,
    changed: Int,
) {
    // parentComposer must really be an l_2; any other h_2 implementation makes this cast throw
    // ClassCastException before anything is drawn.
    val composer = parentComposer as l_2
    composer.T(-189778333)
    // Full-screen box with a black background.
    val modifier = androidx.compose.foundation.c_2.c(I_2.a(k_2.b), Color.Black, z_2.a)
    composer.S(733328855)
    val measurePolicy = androidx.compose.foundation.layout.k_2.c(androidx.compose.ui.a_2.b, false, composer)
    composer.S(-1323940314)
    val density = composer.i(androidx.compose.ui.platform.I_2.e)
    val layoutDirection = composer.i(androidx.compose.ui.platform.I_2.k)
    val viewConfiguration = composer.i(androidx.compose.ui.platform.I_2.o)
    val nodeFactory = androidx.compose.ui.node.a_2.b
    val materializer = androidx.compose.ui.layout.k_2.e(modifier)
    composer.U()
    if (composer.K) {
        composer.j(nodeFactory)
    } else {
        composer.f0()
    }
    composer.x = false
    androidx.compose.runtime.s_2.F(composer, measurePolicy, androidx.compose.ui.node.a_2.e)
    androidx.compose.runtime.s_2.F(composer, density, androidx.compose.ui.node.a_2.d)
    androidx.compose.runtime.s_2.F(composer, layoutDirection, androidx.compose.ui.node.a_2.f)
    androidx.compose.runtime.s_2.F(composer, viewConfiguration, androidx.compose.ui.node.a_2.g)
    composer.o()
    C0.k_2.w(0, materializer, d0_2(composer), composer, 2058660585)
    composer.S(-2137368960)
    composer.S(1157296644)
    // The flow is rebuilt only when composer.e reports a changed delay or composer.y() returns the
    // g_2.a marker. Otherwise the earlier flow is reused, so a true value already in it is kept
    // across recompositions with the same delay. For example, 3000 gives a flow starting false and
    // 0 gives one starting true.
    val delayChanged = composer.e(closeDelayInMillis)
    var canCloseFlow = composer.y()
    if (delayChanged || canCloseFlow === g_2.a) {
        // Without a delay the ad can be closed right away.
        canCloseFlow = kotlinx.coroutines.flow.l_2.c(closeDelayInMillis == 0)
        composer.d0(canCloseFlow)
    }
    composer.p(false)
    // The unchecked cast depends on the only value stored through d0 at this spot being the flow
    // built above.
    val canClose = canCloseFlow as F_2<Boolean>
    // AdWebViewFactory receives the same canClose instance that the back-press handler below
    // receives, so the two always see one shared value.
    e_2.a(
        AdWebViewFactory(adWebViewRenderer, webView, closeDelayInMillis, canClose, onButtonRendered, adRenderState, onClose),
        null,
        null,
        composer,
        0,
        6,
    )

    // Handle back press
    androidx.activity.compose.c_2.a(false, CloseOnBackPress(canClose, onClose), composer, 0, 1)
    // activity is used only here, after the back-press handler has been registered.
    ApplicationContextProvider.ActivityEffect(activity, composer, 8)
    composer.p(false)
    composer.p(false)
    composer.p(true)
    composer.p(false)
    composer.p(false)
    // When r() returns null no restart object is attached. Otherwise it captures the original
    // changed value together with every argument.
    val scope = composer.r()
    if (scope != null) {
        scope.d = RestartShowAdWebView(
            activity,
            webView,
            closeDelayInMillis,
            onButtonRendered,
            onClose,
            adWebViewRenderer,
            adRenderState,
            changed,
        )
    }
}

/**
 * Renders the ad described by [adViewModel] together with the [webView] inside a full-screen
 * black box and handles the back press, which closes the ad only once closing is allowed.
 *
 * @param adViewModel The view model containing the VAST ad data.
 * @param closeDelayInMillis When 0, the ad is closable immediately.
 * @param adWebViewRenderer Renders the [webView].
 */
@Suppress("LongParameterList", "LongMethod", "UNCHECKED_CAST")
public fun ShowAdViewModelContent(
    activity: Activity,
    adViewModel: VastRenderAd,
    webView: WebView,
    closeDelayInMillis: Int,
    onButtonRendered: (Boolean) -> Unit,
    onClose: () -> Unit,
    adWebViewRenderer: MraidAdContainer,
    adRenderState: AdRenderState?,
    adContentRenderer: MraidAdContainer?,
    adClickRenderer: MraidAdContainer?,
    parentComposer: androidx.compose.runtime.h_2,
    changed: Int,
) {
    // Same cast requirement as in ShowAdWebView: parentComposer must be an l_2.
    val composer = parentComposer as l_2
    composer.T(349037969)
    // Full-screen box with a black background.
    val modifier = androidx.compose.foundation.c_2.c(I_2.a(k_2.b), Color.Black, z_2.a)
    composer.S(733328855)
    val measurePolicy = androidx.compose.foundation.layout.k_2.c(androidx.compose.ui.a_2.b, false, composer)
    composer.S(-1323940314)
    val density = composer.i(androidx.compose.ui.platform.I_2.e)
    val layoutDirection = composer.i(androidx.compose.ui.platform.I_2.k)
    val viewConfiguration = composer.i(androidx.compose.ui.platform.I_2.o)
    val nodeFactory = androidx.compose.ui.node.a_2.b
    val materializer = androidx.compose.ui.layout.k_2.e(modifier)
    composer.U()
    if (composer.K) {
        composer.j(nodeFactory)
    } else {
        composer.f0()
    }
    composer.x = false
    androidx.compose.runtime.s_2.F(composer, measurePolicy, androidx.compose.ui.node.a_2.e)
    androidx.compose.runtime.s_2.F(composer, density, androidx.compose.ui.node.a_2.d)
    androidx.compose.runtime.s_2.F(composer, layoutDirection, androidx.compose.ui.node.a_2.f)
    androidx.compose.runtime.s_2.F(composer, viewConfiguration, androidx.compose.ui.node.a_2.g)
    composer.o()
    C0.k_2.w(0, materializer, d0_2(composer), composer, 2058660585)
    composer.S(-2137368960)
    // Unlike ShowAdWebView, this function keeps the box scope, because VastAdOverlay needs it to
    // place itself inside the box.
    val boxScope = androidx.compose.foundation.layout.m_2.a
    composer.S(1157296644)
    // Same reuse rule as in ShowAdWebView: a new flow is built only for a new delay or when
    // nothing is stored yet.
    val delayChanged = composer.e(closeDelayInMillis)
    var canCloseFlow = composer.y()
    if (delayChanged || canCloseFlow === g_2.a) {
        // Without a delay the ad can be closed right away.
        canCloseFlow = kotlinx.coroutines.flow.l_2.c(closeDelayInMillis == 0)
        composer.d0(canCloseFlow)
    }
    composer.p(false)
    val canClose = canCloseFlow as F_2<Boolean>
    // The state is read through s_2.s, and renderState.value is then read twice: once as the
    // animation target and once for the overlay.
    val renderState = androidx.compose.runtime.s_2.s((adViewModel as VastAdRenderState).state, composer)

    // The animated content lambda wraps AdWebViewStateContent with the same arguments
    // ShowAdWebView gives to AdWebViewFactory, so both paths build the WebView from identical
    // inputs.
    androidx.compose.animation.c_2.d(
        renderState.value,
        null,
        null,
        ApplicationContextProvider.composableLambda(
            composer,
            598777095,
            AdWebViewStateContent(adWebViewRenderer, webView, closeDelayInMillis, canClose, onButtonRendered, adRenderState, onClose),
        ),
        composer,
        3072,
        6,
    )

    // The flag argument combines bits of changed. For example, changed = 0x10 gives 0x16, and
    // changed = 0x02000000 gives 0x2006, because shr 12 moves bit 25 to bit 13 while the shr 18
    // part is masked away.
    VastAdOverlay.render(
        boxScope,
        adViewModel,
        renderState.value,
        adClickRenderer,
        adContentRenderer,
        composer,
        (changed and 0x70) or 6 or ((changed shr 18) and 0x1c00) or ((changed shr 12) and 0xe000),
    )

    // Handle back press
    androidx.activity.compose.c_2.a(false, CloseWhenAllowedCheck(canClose, onClose), composer, 0, 1)
    // The back-press handler here is CloseWhenAllowedCheck rather than CloseOnBackPress, but it
    // receives the same canClose flow and onClose.
    ApplicationContextProvider.ActivityEffect(activity, composer, 8)
    composer.p(false)
    composer.p(false)
    composer.p(true)
    composer.p(false)
    composer.p(false)
    // The restart object holds both renderer containers and adViewModel, so a restart redraws with
    // the same VAST data.
    val scope = composer.r()
    if (scope != null) {
        scope.d = RestartShowAdViewModelContent(
            activity,
            adViewModel,
            webView,
            closeDelayInMillis,
            onButtonRendered,
            onClose,
            adWebViewRenderer,
            adRenderState,
            adContentRenderer,
            adClickRenderer,
            changed,
        )
    }
}

/**
 * Lays out the [webView], the close button with its countdown and the privacy policy link.
 *
 * Bits 0x20, 0x40 and 0x80 of [defaults] select the default [modifier], [backgroundColor]
 * and [closeButton].
 */
@Suppress("LongParameterList", "LongMethod", "UNCHECKED_CAST")
public fun AdWebViewLayout(
    webView: WebView,
    closeDelayInMillis: Int,
    canClose: P_2<Boolean>,
    onButtonRendered: (Boolean) -> Unit,
    onClose: () -> Unit,
    modifier: androidx.compose.ui.m_2,
    backgroundColor: Long,
    closeButton: MraidAdContainer?,
    adRenderState: AdRenderState?,
    contentPadding: Float,
    parentComposer: androidx.compose.runtime.h_2,
    changed: Int,
    defaults: Int,
) {
    // parentComposer must be an l_2, or this cast throws.
    val composer = parentComposer as l_2
    composer.T(1884795059)
    // emptyModifier also serves the WebView and the privacy link, so a caller's modifier applies
    // only to the outer box.
    val emptyModifier = k_2.b
    val actualModifier: androidx.compose.ui.m_2
    // Each default bit is checked separately. For example, defaults = 0x60 picks the empty
    // modifier and black, but keeps the passed closeButton.
    if ((defaults and 0x20) != 0) {
        actualModifier = emptyModifier
    } else {
        actualModifier = modifier
    }
    var actualBackgroundColor = backgroundColor
    if ((defaults and 0x40) != 0) {
        actualBackgroundColor = Color.Black
    }
    val actualCloseButton: MraidAdContainer?
    val dirty: Int
    // With bit 0x80 set, a new close button is built here from NativeAdUtils.CloseButton and the
    // passed closeButton is ignored.
    if ((defaults and 0x80) != 0) {
        actualCloseButton = NativeAdUtils.CloseButton(null, null, 0L, 0L, 0L, null, composer, 0, 255)
        // The mask clears bits 22 to 24 (0x01C00000) of changed, so changed = 0x01C00010 becomes
        // dirty = 0x10. Those bits therefore cannot leak into the shifted flags below.
        dirty = changed and 0xfe3fffff.toInt()
    } else {
        actualCloseButton = closeButton
        dirty = changed
    }
    // The outer box uses the resolved modifier and color, not the raw parameters.
    val boxModifier = androidx.compose.foundation.c_2.c(I_2.a(actualModifier), actualBackgroundColor, z_2.a)
    composer.S(733328855)
    val measurePolicy = androidx.compose.foundation.layout.k_2.c(androidx.compose.ui.a_2.b, false, composer)
    composer.S(-1323940314)
    val density = composer.i(androidx.compose.ui.platform.I_2.e)
    val layoutDirection = composer.i(androidx.compose.ui.platform.I_2.k)
    val viewConfiguration = composer.i(androidx.compose.ui.platform.I_2.o)
    val nodeFactory = androidx.compose.ui.node.a_2.b
    val materializer = androidx.compose.ui.layout.k_2.e(boxModifier)
    composer.U()
    if (composer.K) {
        composer.j(nodeFactory)
    } else {
        composer.f0()
    }
    composer.x = false
    androidx.compose.runtime.s_2.F(composer, measurePolicy, androidx.compose.ui.node.a_2.e)
    androidx.compose.runtime.s_2.F(composer, density, androidx.compose.ui.node.a_2.d)
    androidx.compose.runtime.s_2.F(composer, layoutDirection, androidx.compose.ui.node.a_2.f)
    androidx.compose.runtime.s_2.F(composer, viewConfiguration, androidx.compose.ui.node.a_2.g)
    composer.o()
    C0.k_2.w(0, materializer, d0_2(composer), composer, 2058660585)
    composer.S(-2137368960)
    val boxScope = androidx.compose.foundation.layout.m_2.a
    // For example, dirty = 0x02000000 gives ((dirty shr 18) and 0x380) or 0x38 = 0xB8.
    // adRenderState is passed on together with the WebView.
    a.a_2.e(webView, I_2.a(emptyModifier), adRenderState, composer, ((dirty shr 18) and 0x380) or 0x38, 0)
    composer.S(-461537184)
    // With a null closeButton and bit 0x80 clear, no countdown state or close control is created
    // at all.
    if (actualCloseButton != null) {
        composer.S(1157296644)
        // The countdown state is rebuilt only for a new delay or an empty slot, so it is not
        // restarted on every recomposition.
        val delayChanged = composer.e(closeDelayInMillis)
        var countdownState = composer.y()
        val empty = g_2.a
        if (delayChanged || countdownState === empty) {
            // A negative delay counts as no delay.
            val delay = if (closeDelayInMillis < 0) 0 else closeDelayInMillis
            // For example, -500 becomes 0 and 5000 stays 5000 before being passed to v4.o_2.
            countdownState = CloseCountdownState(v4.o_2(delay))
            composer.d0(countdownState)
        }
        composer.p(false)
        val countdown = countdownState as CloseCountdownState
        // The value is read once here and passed on as a plain Boolean, while the P_2 itself goes
        // into CountdownCompleteAction.
        val canCloseValue = canClose.value
        composer.S(1157296644)
        // CountdownCompleteAction is recreated only when composer.e reports a different canClose,
        // so a new state object replaces the old action.
        val stateChanged = composer.e(canClose)
        var countdownFinished = composer.y()
        if (stateChanged || countdownFinished === empty) {
            countdownFinished = CountdownCompleteAction(canClose)
            composer.d0(countdownFinished)
        }
        composer.p(false)
        // For example, dirty = 0x400 gives 0x80186, because shl 9 lands on bit 19 inside 0x380000
        // while shl 3 falls outside 0x70000.
        AdErrorHandler.render(
            boxScope,
            countdown,
            true,
            canCloseValue,
            countdownFinished as () -> Unit,
            onClose,
            onButtonRendered,
            actualCloseButton,
            composer,
            ((dirty shl 3) and 0x70000) or 0x186 or ((dirty shl 9) and 0x380000),
        )
    }
    composer.p(false)
    // The link is aligned inside the box through boxScope.a with a_2.i and padded by
    // contentPadding in dp; CloseButtonPadding is not read here.
    val privacyPolicyModifier = boxScope.a(emptyModifier, androidx.compose.ui.a_2.i).padding(contentPadding.dp)
    composer.S(210063909)
    val appServices = ServiceHolder.appServices()
    // The click action and the drawing lambda each receive the link target as a separate literal,
    // so both must be changed together.
    val privacyPolicyAction = PrivacyPolicyLinkAction(appServices, "https://www.adsdk.example/privacy-policy")
    val privacyPolicyLink = ApplicationContextProvider.composableLambda(
        composer,
        1426546556,
        PrivacyPolicyLinkLambda(privacyPolicyModifier, "https://www.adsdk.example/privacy-policy", privacyPolicyAction),
    )
    composer.p(false)
    // For example, dirty = 0x400 gives ((dirty shr 6) and 0x70) or 6 = 0x16, and onButtonRendered
    // goes to the link as well as to the close button.
    privacyPolicyLink.k(boxScope, onButtonRendered, composer, ((dirty shr 6) and 0x70) or 6)
    // This call takes the place of the run of composer.p calls that close the box in the other two
    // functions, using the same false, false, true, false order followed by p(false).
    C0.k_2.z(composer, false, false, true, false)
    composer.p(false)
    val scope = composer.r()
    if (scope != null) {
        // The restart object stores the resolved modifier, color and button but the original
        // defaults, so a restart resolves the defaults again from the same bits.
        scope.d = RestartAdWebViewLayout(
            webView,
            closeDelayInMillis,
            canClose,
            onButtonRendered,
            onClose,
            actualModifier,
            actualBackgroundColor,
            actualCloseButton,
            adRenderState,
            contentPadding,
            changed,
            defaults,
        )
    }
}
