/*
 * Shows banner ads from an ad-spot SDK inside a RelativeLayout, which serves as the adapter's
 * view. requestAd builds a view unit controller and a spot, registers this adapter for request and
 * view events, and sends the request. On success the controller binds into a new container built
 * from the activity, and only then are spot set and onAdLoaded called. Expand and collapse events
 * pause and resume the refresh timer, and data-carrying impressions report the creative id and
 * revenue. disposeAd drops the controller and container and destroys the spot.
 */
package com.velvovik.adapters.dtexchange

import android.view.View
import android.widget.RelativeLayout
import com.velvovik.mediation.ContextService as ActivityContextService
import com.velvovik.mediation.BannerAdapter
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveUnitController

class InneractiveBannerAdapter(
    spotId: String
) : BannerAdapter(spotId), InneractiveAdSpot.RequestListener, InneractiveAdViewEventsListenerWithImpressionData {

    init {
        isWaitForPayments = true
    }

    var unitController: InneractiveAdViewUnitController? = null
    var spot: InneractiveAdSpot? = null
    var container: RelativeLayout? = null

    override val view: View?
        get() = container

    override fun isAdCached() = super.isAdCached() && spot != null

    override fun requestAd() {
        // The controller is created first so the spot's apply block below can attach it.
        unitController = InneractiveAdViewUnitController().apply {
            eventsListener = this@InneractiveBannerAdapter
        }
        spot = InneractiveAdSpotManager.get().createSpot().apply {
            unitController?.let { addUnitController(it) }
            setRequestListener(this@InneractiveBannerAdapter)
            // The success callback assigns spot from its own argument, so it does not rely on this
            // assignment having finished.
            requestAd(InneractiveAdRequest(placementId))
        }
    }

    override fun disposeAd() {
        super.disposeAd()
        unitController = null
        container = null
        spot?.destroy()
        spot = null
    }

    override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot?) {
        val controller = unitController
        // A null spot, or a controller already cleared by disposeAd, is reported as failure code
        // 0.
        if (adSpot == null || controller == null) {
            onAdFailedToLoad("Request successful but ad is null", 0)
            return
        }
        if (adSpot.isReady) {
            // The cast throws ClassCastException if contextService is not the ContextService type.
            container = RelativeLayout((contextService as ActivityContextService).asActivity()).apply {
                layoutParams = createLayoutParams()
                controller.bindView(this)
            }
            spot = adSpot
            onAdLoaded()
        } else onAdFailedToLoad("Request successful but ad is not ready", 1001)
    }

    override fun onInneractiveFailedAdRequest(
        adSpot: InneractiveAdSpot?,
        errorCode: InneractiveErrorCode?
    ) {
        // Request failures use the shared code mapping in reportLoadError.
        reportLoadError(errorCode)
    }

    override fun onAdEnteredErrorState(
        adSpot: InneractiveAdSpot?,
        error: InneractiveUnitController.AdDisplayError?
    ) {
        onAdFailedToLoad(error?.localizedMessage, 0)
    }

    override fun onAdExpanded(adSpot: InneractiveAdSpot?) {
        // While the ad is expanded, the refresh timer stays paused; onAdCollapsed resumes it.
        setRefreshTimerPause(true)
    }

    override fun onAdCollapsed(adSpot: InneractiveAdSpot?) {
        setRefreshTimerPause(false)
    }

    override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot?) {
    }

    override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot?) {

    }

    override fun onAdResized(adSpot: InneractiveAdSpot?) {
    }

    override fun onAdImpression(adSpot: InneractiveAdSpot?) {
    }

    override fun onAdImpression(adSpot: InneractiveAdSpot?, data: ImpressionData) {
        // The creative id is set before revenue is reported, so the revenue report already carries
        // it.
        setCreativeIdentifier(data.creativeId)
        reportRevenue(data)
    }

    override fun onAdClicked(adSpot: InneractiveAdSpot?) {
    }
}
