/*
 * Runs the bidding side of one ad controller: it orders bid units, reacts to bid responses and
 * loads the winning unit's ad content. loadWinner makes the manager the agent's load listener. It
 * then waits, reports an already cached ad at once, or starts a load guarded by the shared timer.
 * Both load callbacks cancel that timer and detach the listener before informing the controller.
 */
package com.velvovik.internal.bidding

import android.content.Context
import android.util.Log
import com.velvovik.internal.impl.CancellableTask
import com.velvovik.internal.mediation.AdController
import com.velvovik.internal.mediation.AgentListener
import com.velvovik.internal.mediation.LoadListener
import com.velvovik.internal.mediation.NetworkInfo2
import com.velvovik.internal.services.Services
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.AdBase as MediationUnit
import com.velvovik.mediation.bidding.BidUnit
import com.velvovik.sdk.base.ThreadUtils
import com.cleversolutions.ads.AdType
import api.AdSize
import org.slf4j.helpers.c_2
import java.lang.ref.WeakReference

class BidManager(
    private val type: AdType, val units: Array<BidUnit>, val controller: AdController
) : AgentListener, LoadListener, Comparator<BidUnit>, com.velvovik.internal.ManagerBase {

    override val adType: AdType
        get() = type

    override val bannerSize: AdSize?
        get() = controller.adSize

    override val context: Context?
        get() = (controller.contextRef.c as WeakReference<*>?)?.get() as Context?

    override fun logPrefix() = getLogTag()

    override fun getName() = getLogTag()

    override fun onAgentLoaded(agent: MediationAgent) {
        if (Services.debugLog) {
            Log.println(
                Log.DEBUG, "CAS.AI",
                getLogTag() + " [" + (agent.networkInfo as NetworkInfo2).getFullName() + "] Winner content loaded"
            )
        }
        // Cancelling first keeps the timer from firing after the result is known, and clearing
        // loadListener detaches the manager from this agent.
        timer.cancel()
        agent.loadListener = null
        // The winner is the unit whose agent equals this one; if none matches, no notice is sent
        // but the loaded callback is still scheduled.
        val winner = units.find { it.agent == agent }
        if (winner != null) {
            BidNoticeSender(this, winner, 102, winner.cpm, winner.getNetwork())
                .sendToAll(units)
        }
        controller.scheduleLoadedCallback()
    }

    override fun skipUnit(unit: MediationUnit) {
        controller.checkUnit(unit)
    }

    override fun onAgentFailed(agent: MediationAgent) {
        if (Services.debugLog) {
            Log.println(
                Log.DEBUG, "CAS.AI",
                getLogTag() + " [" + (agent.networkInfo as NetworkInfo2).getFullName() + "] " +
                    "Winner content failed to load: ${agent.error}"
            )
        }
        timer.cancel()
        agent.loadListener = null
        val winner = units.find { it.agent == agent }
        if (winner != null) {
            // For status code 40 the winner becomes the agent's load listener before its timeout
            // handler runs; any other code is recorded as a request failure with the status passed
            // through statusErrorCode and 360000.
            if (agent.statusCode == 40) {
                agent.loadListener = winner
                winner.onRequestTimeout()
            } else {
                winner.onRequestFailed(agent.error, c_2.statusErrorCode(agent.statusCode), 360000)
            }
        }
        // A new ad request follows every failure, whether or not a winner was found.
        controller.requestAd()
    }

    fun getLogTag(): String {
        return controller.getName() + " Bidding"
    }

    fun loadWinner(winner: BidUnit) {
        val timer = timer
        try {
            val agent = winner.agent ?: winner.createAgent()
            agent.loadListener = this
            // Status code 2 starts nothing new and no timer; the listener set above receives the
            // eventual result.
            if (agent.statusCode == 2) {
                if (Services.debugLog) {
                    Log.println(
                        Log.VERBOSE, "CAS.AI",
                        getLogTag() + " [" + (winner.networkInfo as NetworkInfo2).getFullName() +
                            "] Wait of Ad content loaded"
                    )
                }
            } else if (agent.isAdCached()) {
                if (Services.debugLog) {
                    Log.println(
                        Log.VERBOSE, "CAS.AI",
                        getLogTag() + " [" + (winner.networkInfo as NetworkInfo2).getFullName() +
                            "] Ready to present Ad content"
                    )
                }
                // Called directly, so the controller is notified within this call and the timer,
                // never started, is simply cancelled.
                onAgentLoaded(agent)
            } else {
                winner.startAgentLoad(agent, this)
                if (Services.debugLog) {
                    Log.println(
                        Log.VERBOSE, "CAS.AI",
                        getLogTag() + " [" + (winner.networkInfo as NetworkInfo2).getFullName() +
                            "] Begin load Ad content"
                    )
                }
                timer.startRequest(agent)
            }
        } catch (e: Throwable) {
            // Any throw while creating or starting the agent is reported as the winner's failure
            // and followed by a fresh ad request.
            timer.cancel()
            controller.onAdFailed(winner, e)
            controller.requestAd()
        }
    }

    /**
     * Descending by sortWeight: for weights 5 and 2, compare(first, second) is 2.compareTo(5) =
     * -1, so the weight-5 unit sorts first.
     */
    override fun compare(o1: BidUnit, o2: BidUnit): Int {
        return o2.sortWeight.compareTo(o1.sortWeight)
    }

    /**
     * Holds the flow in progress; the flow clears it and processes results only while it is still
     * the value held here.
     */
    var requestFlow: BidRequestFlow? = null

    val timer = CancellableTask()

    /**
     * Each response re-posts the current flow on a background thread; its scheduler is cancelled
     * only if owned by this unit, otherwise the response is logged as no longer actual.
     */
    fun onBidResponse(unit: BidUnit) {
        controller.checkUnit(unit)
        val requestFlow = requestFlow
        if (requestFlow != null) {
            ThreadUtils.postOnBackground(requestFlow)
            val scheduler = requestFlow.scheduler
            if (scheduler.isOwnedBy(unit)) {
                scheduler.cancel()
            } else {
                val manager = (requestFlow.managerRef.c as WeakReference<*>?)?.get() as BidManager?
                if (manager != null && Services.debugLog) {
                    Log.println(
                        Log.VERBOSE, "CAS.AI",
                        manager.getLogTag() + " [" + (unit.networkInfo as NetworkInfo2).getFullName() +
                            "] Bid response is not actual"
                    )
                }
            }
        }
    }
}
