/*
 * Shows one fullscreen ad for a controller and handles the agent's close and error callbacks.
 * showAd resolves an activity and rejects the request while another show has been active for under
 * 10 seconds. It then tries a ready agent, a test integration agent, a rewarded-to-interstitial
 * redirect and a last page agent, in that order, and otherwise fails with a reason. presentAgent
 * makes this the active instance and posts the show. The close and error callbacks clear the
 * shared companion state, then finishShow releases the agent and requests the next ad.
 */
package com.velvovik.internal.content

import android.app.Activity
import android.os.Bundle
import api.AdCallback
import com.velvovik.internal.integration.IntegrationAgent
import com.velvovik.internal.integration.IntegrationContent
import com.velvovik.internal.lastpagead.LastPageAgent
import com.velvovik.internal.mediation.AdController
import com.velvovik.internal.services.Services
import com.velvovik.mediation.MediationAgent
import com.velvovik.sdk.base.ScheduledTask
import com.velvovik.sdk.base.ThreadUtils
import com.cleversolutions.ads.AdType
import events.CallbackDispatcher
import logging.AdLog
import logging.AdLog as LogWriter
import com.velvovik.internal.mediation.NetworkInfo2
import core.NetworkSettings as AdSettings
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicLong

internal class FullscreenShow(
    controller: AdController,
    listener: AdCallback?
) : AdContentBase(controller, listener) {

    var showTimeMillis = 0L
    var shownAgent: MediationAgent? = null

    val timer = Runnable {}

    /**
     * Used as the delay when posting the show, and copied unchanged into the instances created for
     * retries and redirects.
     */
    var retryIndex: Int = 0

    override fun onAdClosed(agent: MediationAgent) {
        // Callbacks from a show that is no longer the active one are ignored.
        if (this != activeInstance) return

        Services.lifecycleTracker?.let {
            it.ignoreUntil = System.currentTimeMillis() + 10_000L
        }

        if (controller.adType == AdType.Interstitial) {
            lastShowTime.set(System.currentTimeMillis())
        }
        // Shared state is cleared before the listener is notified, so a show requested from these
        // callbacks is not rejected as a duplicate.
        resetState()

        // Interstitials always report completion on close; other formats report it only if the
        // COMPLETED bit was set.
        if (state and AdContentBase.COMPLETED == AdContentBase.COMPLETED || controller.adType == AdType.Interstitial) {
            agent.log("Completed")
            CallbackDispatcher(listener).dispatch(1, Unit)
        }

        agent.log("Closed")
        sendAnalyticsEvent("Closed", agent)
        CallbackDispatcher(listener).dispatch(2, Unit)

        finishShow(agent)
    }

    override fun onShowError(agent: MediationAgent, error: Throwable) {
        // The failure state is recorded even on an instance that is no longer active.
        super.onShowError(agent, error)
        if (this != activeInstance) return

        agent.warning("Show failed: $error")
        // The failed agent gets an error delay with the value 30, then, unless it was a test or
        // last page agent, the show is retried with a new instance that keeps retryIndex.
        agent.setErrorDelay(error.message.toString(), 30, -1)
        resetState()

        sendAnalyticsEvent("Fail:$error", agent)

        // Only Exception subclasses reach the controller's failure handling.
        if (error is Exception) {
            controller.onAdFailed(agent, error)
        }
        finishShow(agent)

        // Retry the show with a new instance
        if (agent !is IntegrationAgent && agent !is LastPageAgent) {
            // A null activity makes the retry reuse the activity stored in the controller's
            // context reference, or find one.
            val mediation = FullscreenShow(controller, listener)
            mediation.retryIndex = retryIndex
            mediation.showAd(null)
        }
    }

    fun failShow(errorCode: Int, analyticsError: String?) {
        // Code 0 is not logged, but the listener always receives event 3 with the message.
        val message = org.slf4j.helpers.c_2.errorMessage(errorCode)
        if (errorCode != 0 && Services.debugMode) LogWriter.write(3, controller.getName(), "Show Failed: $message")
        CallbackDispatcher(listener).dispatch(3, message)

        if (analyticsError != null) {
            val analytics = Services.analytics
            val adName = controller.adType.name
            if (analytics.flags and 0x10 == 0x10) {
                val bundle = Bundle()
                bundle.putString("ad", adName)
                bundle.putString("action", "ShowSkipped")
                bundle.putString("msg", analyticsError)
                analytics.logEvent(bundle, "CAS_Fail")
            }
        }
    }

    fun showAd(activity: Activity?) {
        val manager = controller.manager
            ?: return

        val contextProvider = controller.contextRef
        // A passed activity is stored in the context reference for later shows. Without one, the
        // stored or current activity is used, and the show fails with NoContext if neither exists.
        val parentActivity: Activity = if (activity == null) {
            (contextProvider.c as WeakReference<*>?)?.get() as? Activity
                ?: Services.contextService.findActivity()
                ?: run {
                    AdLog.log(6, controller.getName(), ": Activity to present ads are lost")
                    failShow(0, "NoContext")
                    return
                }
        } else {
            contextProvider.c = WeakReference(activity)
            activity
        }
        val showTime = System.currentTimeMillis()
        showTimeMillis = showTime

        activeInstance?.let {
            // A show still active after 10 seconds is treated as stuck. With one started at 1000
            // and a new request at 12000, 11000 < 12000, so the old show is failed and this one
            // proceeds. Otherwise this request fails with 2002.
            if ((it.showTimeMillis + 10_000L) < showTime) {
                val message = "Visible ads skipped after timeout: ${showTimeMillis - it.showTimeMillis}"
                LogWriter.write(6, controller.getName(), message)
                it.failShow(0, null)
            } else {
                failShow(2002, "Displayed:${it.shownAgent?.getNetwork()}")
                return
            }
        }

        if (Services.isPaused()) {
            failShow(2003, "AppPaused")
            return
        }

        val agent = controller.takeReadyAgent()
        if (agent != null) {
            presentAgent(agent, parentActivity)
            return
        }

        val isTestMode = Services.isTestMode()

        val waterfall = controller.waterfallManager
        if (isTestMode) {
            val integration = IntegrationContent(parentActivity.applicationContext, manager)
            val integrationWrapper = IntegrationAgent(
                integration, waterfall, NetworkInfo2()
            )
            presentAgent(integrationWrapper, parentActivity)
            return
        }

        // A rewarded request with nothing ready moves to a new instance on the manager's
        // interstitial controller, keeping the activity and retryIndex.
        if (controller.adType == AdType.Rewarded) {
            if (Services.debugMode) {
                AdLog.log(3, controller.getName(), ": Ad not ready. But impression redirected to Interstitial Ad")
            }
            val redirect = FullscreenShow(manager.interstitialRequest, listener)
            redirect.retryIndex = retryIndex
            redirect.showAd(parentActivity)
            return
        }

        val lastPageContent = manager.lastPageAd
        if (lastPageContent != null) {
            val lastPage = LastPageAgent(
                lastPageContent, waterfall, NetworkInfo2()
            )
            presentAgent(lastPage, parentActivity)
            return
        }

        resetState()

        // Report why no ad could be shown
        if (!Services.network.isConnected()) {
            failShow(2, "NoNet")
        } else {
            val waterfallUnits = waterfall.units.size
            val biddingReport = controller.biddingManager
            if (waterfallUnits == 0 && biddingReport.units.isEmpty()) {
                failShow(6, "NoConfig")
            } else if (waterfall.unitIndex < waterfallUnits
                || biddingReport.requestFlow != null
                || biddingReport.timer.isActive()
            ) {
                // Loading and NoFill share code 1001 and differ only in their analytics text.
                // Loading is chosen while waterfall units remain or bidding is still running.
                failShow(1001, "Loading")
            } else {
                failShow(1001, "NoFill")
            }
        }

        // Even a failed show triggers a new ad request.
        finishShow(null)
    }

    fun presentAgent(agent: MediationAgent, activity: Activity) {
        // In loading mode 5, state 3 is set here and finishShow leaves the state and the next
        // request alone.
        if (AdSettings.instance.loadingMode == 5) {
            controller.state = 3
        }

        // Set before the post, so another showAd in the meantime sees this show as active.
        activeInstance = this
        shownAgent = agent

        sendAnalyticsEvent("TryShow", agent)
        agent.log("Try show", true)

        agent.statusCode = 0
        agent.contentListener = this
        ThreadUtils.postOnMainDelayed(retryIndex, Runnable {
            agent.showAd(activity)
        })
    }

    fun resetState() {
        activeInstance = null
        shownAgent = null
        activeAd?.cancel()
        activeAd = null
        org.slf4j.helpers.c_2.cancelMainTask(timer)
    }

    fun finishShow(endedAgent: MediationAgent?) {
        endedAgent?.let { agent ->
            org.slf4j.helpers.c_2.disposeAd(agent)
            agent.manager?.release(agent)
        }

        if (AdSettings.instance.loadingMode != 5) {
            // State 4 survives; any other state returns to 0 before the new request.
            if (controller.state != 4) {
                controller.state = 0
            }
            controller.requestAd()
        }
    }

    companion object {

        @JvmField
        val lastShowTime = AtomicLong(0L)

        /**
         * Shared by all controllers, so an interstitial show and a rewarded show block each other.
         */
        @JvmField
        var activeInstance: FullscreenShow? = null

        var activeAd: ScheduledTask? = null
    }
}
