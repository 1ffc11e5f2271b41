/*
 * Runs the refresh loop of one banner agent inside its container view and relays the agent's
 * events to that container. The init block registers this object as the agent's content listener,
 * load listener and ad callback, so refresh, end and click events arrive here. The container is
 * fetched through a weak reference each time and may already be gone. Each run is one scheduled
 * tick that counts toward the container's refresh interval and, once the interval is reached,
 * stops the loop and asks for the next ad.
 */
package com.velvovik.internal.content

import android.view.View
import androidx.loader.content.ScheduledTaskHandler
import api.AdCallback
import api.AdStatus
import com.android.billingclient.api.w_2
import com.velvovik.internal.impl.CASBannerInternal
import com.velvovik.internal.mediation.AdController
import com.velvovik.internal.mediation.LoadListener
import com.velvovik.internal.services.Services
import com.velvovik.mediation.BannerAdapter as BannerAgent
import com.velvovik.mediation.MediationAgent
import com.velvovik.sdk.base.ScheduledTask
import com.cleversolutions.ads.AdType
import logging.AdLog
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

class BannerRefresher(
    val adAgent: BannerAgent,
    controller: AdController
) : AdContentBase(controller), ScheduledTask, LoadListener, AdCallback {

    // Holds a weak reference to the banner container
    val containerRef = w_2()
    val active = AtomicBoolean(false)

    // Counts refresh loop runs toward the container's refresh interval
    @Volatile
    var refreshTicks = 0

    init {
        adAgent.contentListener = this
        adAgent.loadListener = this
        listener = this
    }

    var refreshHandler: ScheduledTaskHandler? = null

    override fun setHandler(handler: ScheduledTaskHandler?) {
        this.refreshHandler = handler
    }

    override fun cancel() {
        // getAndSet makes the cleanup run only once, however often cancel is called.
        if (active.getAndSet(false)) {
            adAgent.log("Refresh loop canceled", true)
            refreshHandler?.removeCallbacks(this)
            refreshHandler = null
        }
    }

    override fun isActive(): Boolean = active.get()

    override fun onRefreshed(agent: MediationAgent) {
        if (adAgent != agent) return
        // A self-refreshing agent is only logged. Otherwise the refreshed agent is handed back to
        // the container to be shown again.
        if (adAgent.refreshable) {
            agent.log("The ad was refreshed outside of CAS control")
            return
        } else {
            agent.log("The ad refresh interval has been reset", true)
        }

        try {
            val view = (containerRef.c as WeakReference<*>?)?.get() as CASBannerInternal?
            view?.loadAgent(agent, controller)
        } catch (th: Throwable) {
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.c_2.logError(th, "Banner refresh: ", th)
        }
    }

    override fun onAdEnded(agent: MediationAgent) {
        if (adAgent != agent) return
        agent.log("The ad has ended, the next ad is loading")
        // Detaching the load listener keeps this agent's later load events from arriving here
        // while the container loads a replacement.
        agent.loadListener = null
        val view = (containerRef.c as WeakReference<*>?)?.get() as CASBannerInternal?
        view?.loadAdAfterDestroy(1001, true)
    }

    override fun onClosed() {}

    override fun onClicked() {
        val view = (containerRef.c as WeakReference<*>?)?.get() as CASBannerInternal?
        view?.getAdListener()?.onAdViewClicked(view)
    }

    fun onContainerHidden(container: CASBannerInternal) {
        cancel()
        val view = adAgent.view
        // The agent is paused and hidden only once; a view that is already GONE is left alone.
        if (view != null && view.visibility != View.GONE) {
            try {
                adAgent.log("Hidden ads", true)
                adAgent.pause()
            } catch (th: Throwable) {
                adAgent.warning("Exception on pause: $th")
            }
            view.visibility = View.GONE
        }

        try {
            container.removeAllViewsInLayout()
        } catch (th: Throwable) {
            adAgent.warning("Remove all child: $th")
        }

        // Only agents with sizeId 2 are advanced here, which are exactly the ones run skips. With
        // an interval of 30 and at least 30 ticks counted, hiding the container starts loading the
        // next ad.
        if (adAgent.sizeId == 2 && adAgent.refreshable
            && !container.getInLoadedState()
            && container.refreshInterval > 0
            && container.refreshInterval <= refreshTicks
        ) {
            if (Services.debugMode) AdLog.log(2, "BannerView${container.size}", ": Try load new ad on hidden")
            container.loadNextAd()
        }
    }

    override fun onShowFailed(message: String) {}

    override fun onShown(ad: AdStatus) {}

    override fun onComplete() {}

    override fun run() {
        val view = (containerRef.c as WeakReference<*>?)?.get() as CASBannerInternal?
        if (view == null) {
            // A lost container stops the loop and disposes the agent, only on the first tick that
            // finds it gone.
            if (active.getAndSet(false)) {
                adAgent.log("Ad banner container lost")
                org.slf4j.helpers.c_2.disposeAd(adAgent)
            }
            return
        }

        // This return and the paused-refresh return below both come before the counter, so those
        // ticks do not count toward the interval.
        if (Services.isPaused()) return

        val manager = view.getManager()
        if (manager != null && !manager.isEnabled(AdType.Banner)) {
            adAgent.log("Refresh ad job canceled: Banner manager is disabled")
            // A disabled banner manager stops the loop and tears down the shown ad instead of
            // refreshing it.
            view.loadAdAfterDestroy(1002, true)
            active.set(false)
            return
        }

        if (adAgent.refreshPaused.get()) return

        // With a refresh interval of 3, the third counted tick sees 3 <= 3, stops the loop, resets
        // the count and loads the next ad. This happens only if the agent is refreshable and the
        // container is not in its loaded state.
        refreshTicks++
        if (adAgent.sizeId != 2
            && adAgent.refreshable
            && !view.getInLoadedState()
            && view.refreshInterval > 0
            && view.refreshInterval <= refreshTicks
        ) {
            active.set(false)
            refreshTicks = 0
            view.loadNextAd()
        }
    }

    override fun markCompleted() {
        try {
            // Completion is passed to the agent instead of setting the COMPLETED bit, so the
            // inherited state stays unchanged.
            adAgent.impressionComplete()
        } catch (th: Throwable) {
            adAgent.warning("Impression complete: $th")
        }
    }
}
