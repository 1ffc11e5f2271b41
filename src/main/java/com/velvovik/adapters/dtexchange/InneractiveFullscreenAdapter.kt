/*
 * Runs fullscreen video ads from the same ad-spot SDK under MediationAgent. requestAd creates a
 * spot and attaches a fullscreen unit controller. That controller holds a video content controller
 * and uses this adapter as both its events listener and its rewarded listener. showAd later takes
 * the spot's selected unit controller and shows it only when the spot reports ready. Data-carrying
 * impressions mark the ad shown and report revenue. Failed requests go to reportLoadError, and
 * display errors go to onAdFailedToShow.
 */
package com.velvovik.adapters.dtexchange

import android.app.Activity
import com.velvovik.mediation.MediationAgent
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController
import com.fyber.inneractive.sdk.external.InneractiveUnitController

class InneractiveFullscreenAdapter(
    spotId: String
) : MediationAgent(spotId), InneractiveAdSpot.RequestListener, InneractiveFullscreenAdEventsListenerWithImpressionData,
    InneractiveFullScreenAdRewardedListener {

    init {
        isWaitForPayments = true
    }

    var spot: InneractiveAdSpot? = null

    override fun isAdCached() = super.isAdCached() && spot != null

    override fun requestAd() {
        // The spot is stored before the request is sent, so isAdCached depends on the base state
        // from this point on.
        spot = InneractiveAdSpotManager.get().createSpot()

        val videoContentController = InneractiveFullscreenVideoContentController()
        val fullScreenController = InneractiveFullscreenUnitController().apply {
            addContentController(videoContentController)
            eventsListener = this@InneractiveFullscreenAdapter
            setRewardedListener(this@InneractiveFullscreenAdapter)
        }

        spot?.run {
            addUnitController(fullScreenController)
            setRequestListener(this@InneractiveFullscreenAdapter)
            requestAd(InneractiveAdRequest(placementId))
        }
    }

    override fun disposeAd() {
        super.disposeAd()
        // Destroying and clearing the spot makes isAdCached false and showAd report not ready.
        spot?.destroy()
        spot = null
    }

    override fun onInneractiveFailedAdRequest(
        adSpot: InneractiveAdSpot?,
        errorCode: InneractiveErrorCode?
    ) {
        reportLoadError(errorCode)
    }

    override fun showAd(activity: Activity) {
        // Any selected controller that is not a fullscreen controller becomes null here.
        val controller = spot?.selectedUnitController as? InneractiveFullscreenUnitController
        // Comparing with true also treats a null spot, whose isReady is null, as not ready.
        if (controller == null || spot?.isReady != true) {
            onAdNotReadyToShow()
            return
        }
        controller.show(activity)
    }

    override fun onAdEnteredErrorState(
        adSpot: InneractiveAdSpot?,
        error: InneractiveUnitController.AdDisplayError?
    ) {
        // A null display error is replaced with a plain Exception so onAdFailedToShow always
        // receives a throwable.
        onAdFailedToShow(error ?: Exception())
    }

    override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot?) {
    }

    override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot?) {
    }

    override fun onAdImpression(adSpot: InneractiveAdSpot?) {
    }

    override fun onAdImpression(adSpot: InneractiveAdSpot?, data: ImpressionData) {
        setCreativeIdentifier(data.creativeId)
        // The data-carrying impression is the only place onAdShown is fired; the creative id is
        // recorded first.
        onAdShown()
        reportRevenue(data)
    }

    override fun onAdClicked(adSpot: InneractiveAdSpot?) {
    }

    override fun onUserEarnedReward(adSpot: InneractiveAdSpot) {
    }
}
