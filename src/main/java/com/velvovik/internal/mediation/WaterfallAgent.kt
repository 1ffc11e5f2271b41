/*
 * Drives one ad controller's waterfall. run walks the units array from unitIndex, finds each
 * unit's adapter, builds an agent in place of a unit when needed, and starts requests through
 * requestHandler. The agent callbacks onAgentLoaded and onAgentFailed either resume the walk on a
 * background thread or end the pass. requestNextUnit then lowers priority and starts again from
 * index 0, until priority reaches 0 and the controller processes bid results. unitIndex, priority
 * and agentsByNetwork are shared by these callbacks, and the controller's request floor, set from
 * loaded agents' cpm, can cut a pass short.
 */
package com.velvovik.internal.mediation

import android.content.ActivityNotFoundException
import android.content.Context
import android.util.Log
import api.AdSize as BannerSize
import com.velvovik.internal.mediation.NetworkInfo2 as MediationNetworkInfo
import com.velvovik.internal.impl.CancellableTask
import com.velvovik.internal.services.Services
import com.velvovik.mediation.AdBase
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.MediationListener
import com.velvovik.sdk.base.ThreadUtils
import com.cleversolutions.ads.AdType
import logging.AdLog as DebugLog
import java.lang.ref.WeakReference
import logging.AdLog

class WaterfallAgent(
    override val adType: AdType,
    val units: Array<AdBase>,
    private var priority: Int,
    val controller: AdController
) : Runnable, MediationListener, AgentListener, LoadListener, com.velvovik.internal.ManagerBase {

    /**
     * Cursor into units. At units.size no pass is running, so run's loop does nothing until
     * continueWaterfall resets it to 0.
     */
    var unitIndex = units.size
    /**
     * Maps a network name to the agent now requesting for it, so one agent per network is
     * requested at a time; the entry is dropped when that agent loads or fails.
     */
    private val agentsByNetwork = HashMap<String, MediationAgent>()
    val requestHandler = CancellableTask()

    val waterfallName: String
        get() = controller.name + " Waterfall"

    override fun logPrefix() = waterfallName

    override fun getName() = waterfallName

    override val bannerSize: BannerSize?
        get() = controller.adSize

    /**
     * Null when contextRef.c is null or its referent has been collected.
     */
    override val context: Context?
        get() = (controller.contextRef.c as WeakReference<*>?)?.get() as Context?

    override fun skipUnit(unit: AdBase) {
        controller.checkUnit(unit)
    }

    override fun onAgentLoaded(agent: MediationAgent) {
        // Removes the entry only if it still points at this agent, so another agent of the same
        // network keeps its slot.
        if (agentsByNetwork.isNotEmpty()) {
            val network = (agent.networkInfo as MediationNetworkInfo).net
            if (agentsByNetwork[network] == agent) {
                agentsByNetwork.remove(network)
            }
        }

        // Cancels the pending request only when this agent is the one the handler was started
        // with.
        if (requestHandler.isOwnedBy(agent)) {
            requestHandler.cancel()
        }

        // The loaded agent's cpm becomes the request floor, and run ends a pass at the first later
        // unit whose cpm is below it.
        val cpm = agent.cpm
        controller.applyRequestFloor(cpm)

        // A load during a pass ends that pass at once and moves on through requestNextUnit; a load
        // after the pass has ended only schedules the loaded callback.
        if (unitIndex < units.size) {
            unitIndex = units.size
            requestNextUnit(controller)
        } else {
            controller.scheduleLoadedCallback()
        }
    }

    override fun onAgentFailed(agent: MediationAgent) {
        if (agentsByNetwork.isNotEmpty()) {
            val network = (agent.networkInfo as MediationNetworkInfo).net
            if (agentsByNetwork[network] == agent) {
                agentsByNetwork.remove(network)
            }
        }

        // Only a failure of the agent the handler is waiting on resumes the walk, by posting run
        // on a background thread from the same unitIndex.
        if (requestHandler.isOwnedBy(agent)) {
            requestHandler.cancel()
            ThreadUtils.postOnBackground(this)
        }
    }

    /**
     * Builds an agent for units[index] from the adapter and stores it in place of the unit; on
     * failure the unit stays and carries an error and a status code.
     */
    fun createAgent(index: Int, adapter: MediationAdapter?) {
        val unit = units[index]

        // A null adapter is only logged; the unit is left unchanged and is not reported through
        // skipUnit.
        if (adapter == null) {
            Log.println(
                Log.WARN, "CAS.AI",
                waterfallName + " [" + (unit.networkInfo as MediationNetworkInfo).fullName
                        + "] Try create agent with lost adapter"
            )
            return
        }
        try {
            // The type flag picks the init call: 1 for banner, 2 for interstitial, 4 for rewarded,
            // and any other flag throws NotImplementedError. A banner needs controller.adSize; a
            // null size throws and lands in the Throwable branch with status 51.
            val newAgent = when (adType.toFlag()) {
                1 -> {
                    adapter.initBanner(unit.networkInfo, controller.adSize!!)
                }
                2 -> {
                    adapter.initInterstitial(unit.networkInfo)
                }
                4 -> {
                    adapter.initRewarded(unit.networkInfo)
                }
                else -> throw NotImplementedError()
            }

            // The new agent takes the replaced unit's cpm and networkInfo and keeps its place in
            // the array order.
            newAgent.initManager(this, unit.cpm, unit.networkInfo)
            units[index] = newAgent
            if (Services.isDebugMode)
                Log.println(
                    Log.VERBOSE, "CAS.AI",
                    waterfallName + " ["
                            + (unit.networkInfo as MediationNetworkInfo).fullName + "] Agent created"
                )
        } catch (e: NotImplementedError) {
            if (Services.isDebugMode)
                Log.println(
                    Log.DEBUG, "CAS.AI",
                    waterfallName + " [" + (unit.networkInfo as MediationNetworkInfo).fullName
                            + "] Create for not supported format"
                )
            unit.error = "Format not supported"
            unit.statusCode = 51
        } catch (e: ActivityNotFoundException) {
            if (Services.isDebugMode)
                Log.println(
                    Log.DEBUG, "CAS.AI",
                    waterfallName + " [" + (unit.networkInfo as MediationNetworkInfo).fullName
                            + "] " + "Init Agent delayed: " + e
                )
            // Status 1 is the value run checks before calling createAgent, so creation is tried
            // again on a later pass.
            unit.error = "Wait of Activity"
            unit.statusCode = 1
        } catch (e: Throwable) {
            unit.error = e.localizedMessage ?: ""
            val logMsg = "Create failed: " + unit.error
            Log.println(
                Log.WARN, "CAS.AI",
                "$waterfallName [${(unit.networkInfo as MediationNetworkInfo).fullName}] $logMsg"
            )
            unit.statusCode = 51
        }
        (unit.networkInfo as MediationNetworkInfo).parsedSettings = null
        // Reports whatever now sits at index: the new agent on success, otherwise the original
        // unit with its error.
        skipUnit(units[index])
    }

    /**
     * Ends the current pass. While priority is above 0 it lowers it by one and starts a new pass;
     * otherwise it calls controller.processBidResults. For example, called with priority 2 it runs
     * a pass at priority 1, then one at 0, and the call after that processes bid results.
     */
    fun requestNextUnit(controller: AdController) {
        unitIndex = units.size

        // One status character per unit of the waterfall
        if (Services.isDebugMode && units.isNotEmpty()) Log.println(
            Log.VERBOSE, "CAS.AI", waterfallName + ": " + units
                .map {
                    when (it.statusCode) {
                        0 -> '*'
                        1 -> '_'
                        2 -> '~'
                        3 -> '+'
                        30, 36 -> '-'
                        40 -> 'T'
                        32, 33 -> '-'
                        51 -> '_'
                        52 -> '-'
                        71, 72, 73 -> '>'
                        else -> '?'
                    }
                }
                .joinToString(separator = "")
        )

        if (priority > 0) {
            priority--

            val agent = units.firstOrNull {
                // A cached agent triggers the loaded callback at once, yet the next pass still
                // runs.
                it is MediationAgent && it.isAdCached()
            } as? MediationAgent
            if (agent != null) {
                controller.scheduleLoadedCallback()
            }
            continueWaterfall(controller)
            return
        }
        controller.processBidResults()
    }

    fun continueWaterfall(controller: AdController) {
        // After requestNextUnit the cursor is at units.size, so a new pass starts from 0. When
        // resuming mid-pass, the first cached agent's cpm is applied as the floor instead.
        if (unitIndex >= units.size) {
            unitIndex = 0
            if (Services.isDebugMode) DebugLog.log(
                Log.VERBOSE, waterfallName, "Begin request with priority $priority"
            )
        } else {
            findCachedAgent()?.let {
                controller.applyRequestFloor(it.cpm)
            }
        }
        ThreadUtils.postOnBackground(this)
    }

    /**
     * Returns the first cached agent in units order. With no connection, only an agent that may
     * show without network counts; other ready agents are only logged.
     */
    fun findCachedAgent(): MediationAgent? {
        val allowNoNetwork = Services.connectionHandler.hasConnection()
        for (i in units) {
            val agent = i as? MediationAgent ?: continue
            if (agent.isAdCached()) {
                if (allowNoNetwork || agent.isShowWithoutNetwork) return agent
                if (Services.isDebugMode) Log.println(
                    Log.DEBUG, "CAS.AI",
                    waterfallName + " [" + (agent.networkInfo as MediationNetworkInfo).fullName
                            + "] Ready but show are not allowed without network connection"
                )
            }
        }
        return null
    }

    /**
     * Initialization has finished, so run resumes at the unit that started it, because that path
     * returned without advancing unitIndex.
     */
    override fun onMediationInitialized(adapter: MediationAdapter) {
        run()
    }

    override fun run() {
        // A postponed run returns without moving unitIndex, so a later run resumes at the same
        // unit.
        if (Services.shouldPostpone(this)) {
            if (Services.isDebugMode)
                AdLog.log(Log.VERBOSE, waterfallName, ": Request was postponed")
            return
        }

        while (unitIndex < units.size) {
            val index = unitIndex
            val unit = units[index]
            // Units whose network priority is below the current pass priority are passed over, so
            // they join in as priority drops.
            if ((unit.networkInfo as MediationNetworkInfo).priority < priority) {
                unitIndex++
                continue
            }

            val floor = controller.requestFloor
            // A floor of 0 turns the check off. Otherwise the first unit below the floor ends the
            // whole pass: with floor 1.5 and unit cpm 1.2, unitIndex becomes units.size and the
            // loop breaks.
            if (floor > 0f && unit.cpm < floor) {
                if (Services.isDebugMode) Log.println(
                    Log.DEBUG, "CAS.AI",
                    waterfallName + " [" + (unit.networkInfo as MediationNetworkInfo).fullName
                            + "] Skipped with floor " + floor
                )
                unitIndex = units.size
                break
            }

            val adapter = Services.mediationManager.loadAdapter(
                (unit.networkInfo as MediationNetworkInfo).net
            )
            // Taken before any error is set, so controller.checkUnit runs only when this step
            // turns an error-free unit into a failed one.
            val noError = unit.error.isEmpty()
            if (adapter == null) {
                unit.error = "Adapter not found"
                unit.statusCode = 52
                if (noError) controller.checkUnit(unit)
                unitIndex++
                continue
            }

            if (!adapter.isInitialized()) {
                val initError = adapter.errorMessage
                if (initError == null) {
                    unit.error = "Initializing"
                    // Starts initialization and returns; onMediationInitialized later calls run
                    // again at this same index.
                    adapter.initialize(this)
                    if (noError) controller.checkUnit(unit)
                    return
                } else {
                    unit.error = initError
                    if (noError) controller.checkUnit(unit)
                    unitIndex++
                    continue
                }
            }

            // Status 1 marks a unit that has no agent yet; createAgent may replace units[index],
            // hence the re-read below.
            if (unit.statusCode == 1) {
                createAgent(unitIndex, adapter)
            }

            val agent = units[index] as? MediationAgent
            if (agent != null) {
                // Status 2 stops the loop without advancing, leaving unitIndex on this agent.
                if (agent.statusCode == 2) return

                if (agent.isRequestAllowed()) {
                    try {
                        if (agent.contentListener != null) {
                            agent.error = "Agent still visible"
                        } else {
                            agent.loadListener = this

                            // An agent that is already cached reports success directly, with this
                            // object as its load listener, and the loop stops.
                            if (agent.isAdCached()) {
                                agent.onRequestSuccess()
                                return
                            }
                            val network = (agent.networkInfo as MediationNetworkInfo).net
                            val current = agentsByNetwork[network]
                            // Only one agent per network may be requesting; another agent of the
                            // same network gets an error and the loop moves on.
                            if (current == null || current == agent) {
                                if (Services.isDebugMode)
                                    Log.println(
                                        Log.VERBOSE, "CAS.AI",
                                        waterfallName + " [" + (agent.networkInfo as MediationNetworkInfo).fullName
                                                + "] Begin request"
                                    )
                                agentsByNetwork[network] = agent
                                // Returns before unitIndex++, so the pass waits on this agent's
                                // callback; the finally block still reports the unit.
                                requestHandler.startRequest(agent)
                                return
                            } else {
                                agent.error = "Another is already processed"
                            }
                        }
                    } catch (e: ActivityNotFoundException) {
                        // Exceptions raised while requesting are reported to the agent as request
                        // failures, and the loop goes on.
                        agent.onRequestFailed("Required Activity context", 0, 5000)
                    } catch (e: Throwable) {
                        agent.onRequestFailed(e.toString(), 0, 360000)
                    } finally {
                        // Report the unit state after every request attempt
                        controller.checkUnit(agent)
                    }
                }
            }
            unitIndex++
        }

        // Reached when the units run out or when the floor cuts the pass short.
        requestNextUnit(controller)
    }
}
