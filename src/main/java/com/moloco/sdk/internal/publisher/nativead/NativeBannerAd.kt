/*
 * Hosts a BannerAdView child that fills this view and hands almost every call to it. The child
 * gets a factory that builds a NativeAdRenderer from a bid's adm and the native view provider in
 * the params. It also gets createNativeBannerAdShowListener to wrap its show listeners. Loading,
 * load state, visibility and show callbacks are all read from or passed to that child. The
 * creation start time lives in the timeout manager, which this class shares with the child.
 */
package com.moloco.sdk.internal.publisher.nativead

import android.content.Context
import android.view.ViewGroup
import com.moloco.sdk.internal.publisher.AdLoadTimeoutManager
import com.moloco.sdk.internal.publisher.BannerAd
import com.moloco.sdk.internal.publisher.BannerAdView
import com.moloco.sdk.internal.scheduling.ViewVisibilityTracker
import com.moloco.sdk.internal.services.AppLifecycleTrackerService
import com.moloco.sdk.internal.services.events.CustomUserEventBuilderService
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.BannerAdShowListener
import com.moloco.sdk.publisher.NativeAdOrtbRequestRequirements
import com.moloco.sdk.publisher.NativeBanner
import com.moloco.sdk.service_locator.ServiceHolder
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRendererDefaults
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRendererOptions
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandlerImpl
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.NativeAdRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentHttpRequest
import kotlinx.coroutines.flow.StateFlow

/**
 * Creates a NativeBannerAd object to display native ads.
 */
@Suppress("LongParameterList")
internal class NativeBannerAd(
    context: Context,
    appLifecycleTrackerService: AppLifecycleTrackerService,
    customUserEventBuilderService: CustomUserEventBuilderService,
    adUnitId: String,
    netChromeEnabled: Boolean,
    params: NativeAdParams,
    viewVisibilityTracker: ViewVisibilityTracker,
    externalLinkHandler: ExternalLinkHandlerImpl,
    persistentHttpRequest: PersistentHttpRequest,
    private val adCreateLoadTimeoutManager: AdLoadTimeoutManager,
) : NativeBanner(context), BannerAd {

    private val bannerView: BannerAdView
    override val nativeAdOrtbRequestRequirements: NativeAdOrtbRequestRequirements.Requirements

    init {
        // Inside the factory, context and externalLinkHandler are the lambda's own parameters, as
        // supplied by BannerAdView, and shadow the constructor arguments; the fifth parameter is
        // ignored.
        bannerView = BannerAdView(
            context,
            appLifecycleTrackerService,
            customUserEventBuilderService,
            adUnitId,
            netChromeEnabled,
            externalLinkHandler,
            { context, customUsrEvtSrv, bid, externalLinkHandler, _ ->
                NativeAdRenderer(
                    context = context,
                    customUserEventBuilderService = customUsrEvtSrv,
                    adm = bid.adm,
                    nativeAdViewProvider = params.viewProvider,
                    viewVisibilityTracker = viewVisibilityTracker,
                    externalLinkHandler = externalLinkHandler,
                    persistentHttpRequest = persistentHttpRequest,
                    impressionTrackingUrlTransformer = AdRendererDefaults.impressionTrackingUrlTransformer,
                )
            },
            ::createNativeBannerAdShowListener,
            AdRendererOptions(null),
            adCreateLoadTimeoutManager,
            ServiceHolder.utility,
        )
        // MATCH_PARENT in both directions makes the banner view cover this whole view.
        addView(bannerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The requirements come from the params unchanged, so they are the ones the ad was
        // requested with.
        nativeAdOrtbRequestRequirements = params.requirements
    }

    /**
     * Callbacks for showing the ad.
     */
    override var adShowListener: BannerAdShowListener?
        get() = bannerView.adShowListener
        set(value) {
            // The listener is kept only in the child, so the getter always reads back what the
            // child holds.
            bannerView.adShowListener = value
        }

    /**
     * Destroys the banner view and removes it from this layout.
     *
     * Call this function if/when you are done with the ad.
     */
    override fun destroy() {
        // The child is destroyed while still attached and is detached only afterwards.
        bannerView.destroy()
        removeView(bannerView)
    }

    /**
     * Timestamp that marks the start of the ad creation flow.
     */
    override var createAdObjectStartTime: Long
        get() = adCreateLoadTimeoutManager.createAdStartTimestamp
        set(value) {
            // This is the same manager instance passed to BannerAdView, so a value set here is
            // what the child's timeout handling sees.
            adCreateLoadTimeoutManager.createAdStartTimestamp = value
        }
    /**
     * Read from the child's loader on each access; nothing is cached here.
     */
    override val isLoaded: Boolean get() = bannerView.adLoader.isLoaded

    /**
     * Returns the child's flow itself, so collectors see its updates directly.
     */
    override fun isViewShown(): StateFlow<Boolean> =
        bannerView.isViewShown()

    override fun load(bidResponseJson: String, listener: AdLoad.Listener?) {
        // The bid JSON and listener go straight to the child, which builds any renderer through
        // the factory passed in init.
        bannerView.load(bidResponseJson, listener)
    }
}
