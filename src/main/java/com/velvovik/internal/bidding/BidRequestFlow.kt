/*
 * Performs one bidding pass over a manager's units on a background thread, and is re-posted when a
 * bid response arrives or a network finishes initializing. The constructor copies the units, sorts
 * them heaviest first and resets the delay of units in status 41. Each run walks the units in that
 * order. Cached bids feed the controller's request floor, while the first unit that is loading,
 * gets a request prepared or waits for adapter initialization ends the pass at once. Only a pass
 * that gets through every unit unregisters itself from the manager and asks the controller to
 * process the bid results.
 */
package com.velvovik.internal.bidding

import android.content.ActivityNotFoundException
import android.content.Context
import android.util.Log
import com.android.billingclient.api.w_2
import com.velvovik.internal.mediation.NetworkInfo2
import com.velvovik.internal.services.Services
import com.velvovik.mediation.MediationListener
import com.velvovik.mediation.bidding.BidUnit
import com.velvovik.mediation.MediationAdapter
import com.velvovik.sdk.base.ThreadUtils
import java.lang.ref.WeakReference
import logging.AdLog

class BidRequestFlow(manager: BidManager, context: Context) : Runnable, MediationListener {

    // The manager is held weakly so a pending flow does not keep it alive
    val managerRef = w_2(WeakReference(manager), 1)

    /**
     * A copy, so sorting leaves the manager's array order untouched; the units themselves are
     * shared.
     */
    val units = manager.units.copyOf()

    val scheduler = BidRequestBuilder(context, manager.controller.adSize)

    init {
        // Uses BidManager.compare, so higher sortWeight units are tried first.
        if (units.size > 1) units.sortWith(manager)
        units.forEach { unit ->
            if (unit.statusCode == 41) {
                unit.setErrorDelay(unit.error, 0, 0)
            }
        }
    }

    val logBuilder = StringBuilder()

    fun doLogUnit(unit: BidUnit, postfix: String) {
        if (Services.debugLog) {
            logBuilder.append("\u251c\u2500\u2500 ")
                .append((unit.networkInfo as NetworkInfo2).getFullName())
                .append(": ").append(postfix).append('\n')
        }
    }

    override fun run() {
        val manager = (managerRef.c as WeakReference<*>?)?.get() as BidManager? ?: return
        if (Services.isPostponed(this)) {
            if (Services.debugLog) {
                AdLog.log(Log.VERBOSE, manager.getLogTag(), ": Flow was postponed")
            }
            return
        }
        // A pass is skipped while the scheduler is active; onBidResponse cancels it when its
        // owning unit answers.
        if (scheduler.isActive()) {
            if (Services.debugLog) {
                AdLog.log(Log.VERBOSE, manager.getLogTag(), ": Flow is already running")
            }
            return
        }

        val debugLog = Services.debugLog
        if (debugLog) {
            logBuilder.setLength(0)
            logBuilder.append("Flow state").append('\n')
        }

        val controller = manager.controller
        units.forEach { unit ->
            if (unit.statusCode == 2) {
                if (Services.debugLog) {
                    Log.println(
                        Log.VERBOSE, "CAS.AI",
                        "${manager.getLogTag()} [${(unit.networkInfo as NetworkInfo2).getFullName()}] Loading"
                    )
                }
                // Because forEach is inline, this return exits run itself, not just this unit. The
                // log is not flushed and results are not processed while any unit is loading.
                return
            }
            if (unit.isRequestAllowed()) {
                if (unit.isAdCached()) {
                    doLogUnit(unit, "Received")

                    // The cached cpm goes to applyRequestFloor before any later unit is prepared
                    // with controller.requestFloor.
                    manager.controller.applyRequestFloor(unit.cpm)
                } else {
                    // A unit started before gets status 102 without an agent and 2 with one.
                    if (unit.startTime != 0L) {
                        unit.setLoadStatus(if (unit.agent == null) 102 else 2)
                    }

                    try {
                        val adapter = Services.manager.loadAdapter(unit.getNetwork())
                        if (adapter == null) {
                            // Recording the error and moving on lets the next unit be tried.
                            unit.error = "Adapter not found"
                            doLogUnit(unit, unit.error)
                        } else {
                            if (adapter.isInitialized()) {
                                if (Services.debugLog) {
                                    Log.println(
                                        Log.VERBOSE, "CAS.AI",
                                        manager.getLogTag() + " [" +
                                            (unit.networkInfo as NetworkInfo2).getFullName() + "] Begin request"
                                    )
                                }
                                unit.manager = manager
                                scheduler.prepareUnit(unit, manager.controller.requestFloor)
                                // Ends the pass with one prepared request; the finally block below
                                // still runs checkUnit for this unit.
                                return
                            }
                            val errorDescription = adapter.errorMessage
                            if (errorDescription != null) {
                                doLogUnit(unit, "Init error: $errorDescription")
                                unit.error = errorDescription
                            } else {
                                if (Services.debugLog) {
                                    Log.println(
                                        Log.VERBOSE, "CAS.AI",
                                        manager.getLogTag() + " [" +
                                            (unit.networkInfo as NetworkInfo2).getFullName() +
                                            "] Wait of network initialization"
                                    )
                                }
                                // With no init error, the adapter is initialized with this flow as
                                // listener and the pass ends; onMediationInitialized re-posts it.
                                unit.error = "Initialize"
                                unit.setStatusCode(1)
                                adapter.initialize(this)
                                return
                            }
                        }
                    } catch (activityError: ActivityNotFoundException) {
                        // A missing Activity gets the values 0 and 5000, other throws 0 and
                        // 360000.
                        unit.onRequestFailed(
                            "Required Activity context",
                            0, 5000
                        )
                    } catch (e: Throwable) {
                        unit.onRequestFailed(e.toString(), 0, 360000)
                    } finally {
                        controller.checkUnit(unit)
                    }
                }
            } else {
                // A blocked unit with no recorded error is logged as Penalty.
                if (unit.error.isEmpty()) {
                    doLogUnit(unit, "Penalty")
                } else {
                    doLogUnit(unit, unit.error)
                }
            }
        }
        if (Services.debugLog) {
            Log.println(Log.VERBOSE, "CAS.AI", manager.getLogTag() + ": " + logBuilder.toString())
            logBuilder.setLength(0)
        }

        // Identity check: a flow replaced by a newer one only logs the mismatch and processes
        // nothing.
        if (this === manager.requestFlow) {
            manager.requestFlow = null
            controller.processBidResults()
        } else if (Services.debugLog) {
            AdLog.log(Log.VERBOSE, manager.getLogTag(), ": Request Task mismatch")
        }
    }

    override fun onMediationInitialized(wrapper: MediationAdapter) {
        ThreadUtils.postOnBackground(this)
    }
}
