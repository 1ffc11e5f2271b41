package com.velvovik.internal.mediation

import android.content.Context
import android.util.Log
import androidx.appcompat.app.a_2
import androidx.fragment.app.S_2
import api.AdSize
import api.LoadCallback
import com.velvovik.internal.mediation.NetworkInfo2 as NetworkInfo
import ads.mediation.bridge.ListNode as EventNode
import com.android.billingclient.api.w_2
import com.velvovik.internal.ManagerBase
import com.velvovik.internal.RemoteConfig
import com.velvovik.internal.bidding.BidManager
import com.velvovik.internal.bidding.BidNoticeSender
import com.velvovik.internal.bidding.BidRequestFlow
import com.velvovik.internal.bidding.CrossMediationBidUnit
import com.velvovik.internal.impl.ManagerImpl
import com.velvovik.internal.services.Services
import com.velvovik.mediation.AdBase
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.bidding.BidUnit
import com.velvovik.sdk.base.ScheduledTask
import com.velvovik.sdk.base.ThreadUtils
import com.cleversolutions.ads.AdType
import ads.mediation.bridge.AdapterRegistry
import core.NetworkSettings
import logging.AdLog as PlainLog
import logging.AdLog as TaggedLog
import org.slf4j.helpers.c_2
import java.lang.ref.WeakReference

/**
 * Builds one bidding manager and one waterfall manager for a single ad type and optional size,
 * starts their requests, picks the higher-priced cached ad when both are done, and reports load
 * results to the listeners of the attached ManagerImpl.
 */
open class AdController(
    @JvmField val adType: AdType,
    remoteData: RemoteConfig,
    floors: FloatArray,
    @JvmField val adSize: AdSize?
) : ManagerBase {

    /**
     * Only raised by applyRequestFloor; requestAd and processBidResults set it back to 0.0.
     */
    @JvmField
    var requestFloor = 0.0
    /**
     * Multiplier for the automatic retry delay in processBidResults; scheduleLoadedCallback sets
     * it to 0, and it restarts from 0 once it passes 200.
     */
    @JvmField
    var retryCount = 0
    /**
     * checkUnit reads its content as a WeakReference.
     */
    @JvmField
    val lastUnitRef = w_2(null, 1)
    /**
     * requestAd reads its content as a WeakReference to a Context and falls back to the
     * application context when it is empty or cleared.
     */
    @JvmField
    val contextRef = w_2(null, 1)
    /**
     * Holds at most one pending delayed task: the delayed loaded callback (WeakRunnable 0) or an
     * automatic request (WeakRunnable 1); scheduling either one cancels the previous task.
     */
    @JvmField
    var requestTimer: ScheduledTask? = null
    @JvmField
    val biddingManager: BidManager
    @JvmField
    val waterfallManager: WaterfallAgent
    /**
     * While null, requestAd returns at once and neither callback method reaches any listener;
     * reset and copy change it.
     */
    @JvmField
    var manager: ManagerImpl? = null
    /**
     * requestAd stores 4 while the manager is not yet initialized, and copy reissues the request
     * in that case; processBidResults reports a failure only while the state is still 0.
     */
    @JvmField
    var state = if (NetworkSettings.settings.getStatus() == 5) 3
    else 0 // 1 - Ready Callback, 2 - Failed Callback, 3 - Callbacks blocked

    override fun getName() = adType.name

    init {
        // Name used in log lines only; the size is appended so that controllers of different
        // banner sizes can be told apart.
        var name = adType.name
        if (adSize != null) name += adSize
        val buildingNetworks = ArrayList<Pair<NetworkInfo, Float>>()
        // Floors are matched to networks by index; a floor of -0.1 or lower, or a floor with no
        // matching network, drops that network. Example: floors [2.0, -1.0, 0.5] over three
        // networks keep networks 0 and 2.
        if (remoteData.enabled) {
            floors.forEachIndexed { index, floor ->
                if (index < remoteData.networks.size && floor > -0.1f)
                    buildingNetworks.add(Pair(remoteData.networks[index], floor))
            }
        }
        if (buildingNetworks.size > 1) {
            // Highest floor first, so the waterfall tries expensive networks first; sortWith is
            // stable, so equal floors keep their config order. Example: [0.5, 2.0] becomes [2.0,
            // 0.5].
            buildingNetworks.sortWith(compareByDescending { it.second })
        }

        val preBidUnits = ArrayList<BidUnit>()
        val adTypeInt = adType.flag
        // For the flag 1 this gives 1 or 8 = 9, the second unit type initialised below.
        val innerTypeInt = adTypeInt or 8

        // A list iterator is used so that iterator.set can overwrite the floor of a network taken
        // by bidding, which the waterfall pass below then skips.
        val iterator = buildingNetworks.listIterator()
        while (iterator.hasNext()) {
            val networkInfo = iterator.next().first
            val adapterCtrl = Services.adapters.loadAdapter(networkInfo.network)
            // Skipped networks keep their floor and can still join the waterfall in the second
            // pass.
            if (adapterCtrl == null || adapterCtrl.state == MediationAdapter.STATE_FAILED
                || adapterCtrl.supportBidding() == 0
            ) continue

            try {
                var preBidUnit: BidUnit? = null
                // A non-empty value other than "cas" means the bid goes through another mediation,
                // built as a CrossMediationBidUnit.
                val mediazition = networkInfo.getSettings().optString("mediation").lowercase()
                if (mediazition.isNotEmpty() && mediazition != "cas") {
                    preBidUnit =
                        CrossMediationBidUnit(adTypeInt, networkInfo, mediazition)
                    val mainNetwork = preBidUnit.networkName
                    // When the cross unit resolves to this same network, it is dropped and the
                    // network goes through ordinary bidding below.
                    if (mainNetwork == networkInfo.network) {
                        preBidUnit = null
                    } else {
                        // Migration and connection each have their own try, so a failure in one is
                        // only logged as a warning and does not stop the other.
                        try {
                            adapterCtrl.log(
                                "Migrate to '${
                                    preBidUnit.placementId.uppercase()
                                }' mediation"
                            )
                            adapterCtrl.migrateToMediation(
                                mainNetwork,
                                adTypeInt,
                                networkInfo
                            )
                        } catch (e: Throwable) {
                            adapterCtrl.warning("Migrate to mediation: $e")
                        }
                        try {
                            Services.adapters.loadAdapter(mainNetwork)?.connectToOwnMediation(preBidUnit)
                        } catch (e: Throwable) {
                            adapterCtrl.warning("Connect to mediation: $e")
                        }
                    }
                }

                // Ordinary bidding path, also reached after a dropped cross unit.
                if (preBidUnit == null) {
                    AdapterRegistry.applyDefaultIds(networkInfo)
                    preBidUnit =
                        adapterCtrl.initBidding(adTypeInt, networkInfo, adSize)
                    // For the flag 1 a second unit without size is also created; it replaces a
                    // null main unit, or else is added beside it, so one network can give two bid
                    // units.
                    if (adTypeInt == 1) {
                        val innerUnit =
                            adapterCtrl.initBidding(innerTypeInt, networkInfo, null)
                        if (preBidUnit == null) {
                            preBidUnit = innerUnit
                        } else if (innerUnit != null) {
                            preBidUnits.add(innerUnit)
                        }
                    }
                }
                // Setting the floor to -1 removes this network from the waterfall; cross-mediation
                // units are marked the same way.
                if (preBidUnit != null) {
                    preBidUnits.add(preBidUnit)
                    iterator.set(Pair(networkInfo, -1f))
                }
            } catch (e: Throwable) {
                // A failure affects only this network: it is logged, keeps its floor, and may
                // still enter the waterfall.
                Log.println(Log.ERROR, "CAS.AI", "$name [${networkInfo.network}] $e")
            }
        }

        // Becomes the highest level among the networks that enter the waterfall.
        var sendPriceToClient = 0
        var needPSVTarget = false
        val onlyWaterfall = ArrayList<AdBase>()
        var index = 0
        while (index < buildingNetworks.size) {
            val floor = buildingNetworks[index].second
            // Negative floors belong to networks already handled by bidding in the first pass.
            if (floor < 0f) {
                index++
                continue
            }
            val networkInfo = buildingNetworks[index].first
            val adapterCtrl = Services.adapters.loadAdapter(networkInfo.network)
            if (adapterCtrl == null || adapterCtrl.state == MediationAdapter.STATE_FAILED) {
                index++
                continue
            }
            // Some adapters do not allow a waterfall unit next to their own bid unit; the network
            // then stays in bidding only.
            if (!adapterCtrl.isWaterfallAllowedWithBidding()
                && preBidUnits.any { it.getNetwork() == networkInfo.network }
            ) {
                index++
                continue
            }

            if (sendPriceToClient < networkInfo.level) sendPriceToClient = networkInfo.level
            if (!needPSVTarget && networkInfo.network == "PSVTarget") {
                needPSVTarget = true
            }
            // Waterfall units keep the descending floor order, so the first cached unit is the
            // highest-priced one.
            onlyWaterfall.add(ConstantCpmBid(buildingNetworks[index].first, floor.toDouble()))
            index++
        }
        if (needPSVTarget && remoteData.endlessMode != 0) {
            // The endless unit is appended last at price 0.0, so every other unit is tried before
            // it.
            onlyWaterfall.add(ConstantCpmBid(NetworkInfo("PSVTarget", "Endless", 12), 0.0))
        }

        // Not used for Rewarded or short waterfalls
        if (adType == AdType.Rewarded || onlyWaterfall.size < 6) {
            // Example: an Interstitial waterfall with five units sends 0.
            sendPriceToClient = 0
        }

        // Cross mediation units are not managed by the bidding manager
        val bidUnits = preBidUnits.filter { it !is CrossMediationBidUnit }.toTypedArray()
        // Cross units were still used above to keep their networks out of the waterfall.
        biddingManager = BidManager(adType, bidUnits, this)
        waterfallManager = WaterfallAgent(adType, onlyWaterfall.toTypedArray(), sendPriceToClient, this)

        // Each unit gets a back-reference to the manager that owns it.
        bidUnits.forEach { it.manager = biddingManager }
        waterfallManager.units.forEach {
            it.manager = waterfallManager
        }

        if ((bidUnits.isNotEmpty() || onlyWaterfall.isNotEmpty()) && Services.isDebug) {
            TaggedLog.write(
                3,
                name,
                "Init Bidding[${bidUnits.size
                }] and Waterfall[${onlyWaterfall.size
                }] networks"
            )
        }
    }

    /**
     * The new controller takes over the manager before requestAd runs, since requestAd returns at
     * once without one; reset then disposes this controller's ads and detaches its manager, so
     * callers must keep using the returned controller.
     */
    open fun copy(data: RemoteConfig, floors: FloatArray): AdController {
        val controller = AdController(adType, data, floors, adSize)
        controller.manager = manager
        if (state == 4 || NetworkSettings.settings.getStatus() != 5) {
            // A request that was left pending (state 4) is reissued, and so is any request while
            // the settings status is not 5.
            controller.requestAd()
        }
        reset()
        return controller
    }

    /**
     * Only raises the floor. Example: applying 1.2 and then 0.8 leaves 1.2.
     */
    fun applyRequestFloor(value: Double) {
        if (requestFloor < value) {
            requestFloor = value
            if (Services.isDebug) {
                TaggedLog.write(
                    3,
                    getName(),
                    "Apply request floor ${Services.formatForPrice.format(value)}"
                )
            }
        }
    }

    /**
     * Logs the error with its class name; for the "LastPage" network it also clears the manager's
     * lastPageAd.
     */
    fun onAdFailed(unit: AdBase, error: Throwable) {
        val network = (unit.networkInfo as NetworkInfo).network
        Log.e(
            "CAS.AI",
            S_2.p(getName() + " The Ad from " + network + " was failed with", ": ")
                .append(error.javaClass.name).toString(),
            error
        )
        if (network == "LastPage") {
            manager?.lastPageAd = null
            return
        }
        error.message ?: error.toString()
    }

    /**
     * State 3 suppresses everything, including the log line; state 2 still logs but skips the
     * repeat dispatch. Banners record state 2 but never reach the listeners.
     */
    open fun notifyAdFailedToLoad(status: Int) {
        if (state == 3) return
        if (Services.isDebug) {
            TaggedLog.write(
                3,
                getName(),
                "Ads status: " + c_2.errorMessage(status)
            )
        }
        if (state == 2) return
        state = 2

        if (adType == AdType.Banner) return

        val message = c_2.errorMessage(status)
        val listener = manager?.pendingActions ?: return
        // Listeners form a linked chain of nodes; each primary is cast to LoadCallback.
        var node = listener.delegate as EventNode?
        while (node != null) {
            // The next node is read before the callback runs, and each callback's exception is
            // caught, so one listener cannot stop the others.
            val next = node.secondary as EventNode?
            try {
                (node.primary as LoadCallback).onAdFailedToLoad(adType, message)
            } catch (e: Throwable) {
                Log.e("CAS", "From event", e)
            }
            node = next
        }
    }

    /**
     * Dispatches only on the change into state 1; unlike notifyAdFailedToLoad there is no state 3
     * check here, because scheduleLoadedCallback makes that check before calling it.
     */
    open fun notifyAdLoaded() {
        if (state == 1) return
        state = 1

        if (adType == AdType.Banner) return

        val listener = manager?.pendingActions ?: return
        var node = listener.delegate as EventNode?
        while (node != null) {
            val next = node.secondary as EventNode?
            try {
                (node.primary as LoadCallback).onAdLoaded(adType)
            } catch (e: Throwable) {
                Log.e("CAS", "From event", e)
            }
            node = next
        }
    }

    /**
     * Throws ClassCastException whenever lastUnitRef still refers to an object that has not been
     * collected.
     */
    fun checkUnit(unit: AdBase) {
        if ((lastUnitRef.c as WeakReference<*>?)?.get() != null) {
            throw ClassCastException()
        }
    }

    /**
     * Returns the agent to show: the best cached bidding agent when its cpm is strictly above that
     * of the cached waterfall agent, else the waterfall agent, else null. The returned agent is
     * detached from its owner.
     */
    fun takeReadyAgent(): MediationAgent? {
        val waterfallAgent = waterfallManager.findCachedAgent()
        val networkAvailable = Services.network.isAvailable()
        var bidAgent: MediationAgent? = null
        for (unit in biddingManager.units) {
            // Because the test is "not greater", a later unit with an equal cpm replaces the
            // current pick.
            if (unit.isAdCached() && (bidAgent == null || !(bidAgent.cpm > unit.cpm))) {
                val agent = unit.agent
                if (agent != null && agent.isAdCached()) {
                    // While offline, agents that cannot show without a network are passed over and
                    // only logged.
                    if (!networkAvailable && !agent.isShowWithoutNetwork) {
                        if (Services.isDebug) {
                            Log.println(
                                Log.DEBUG,
                                "CAS.AI",
                                biddingManager.getName() + " ["
                                        + (unit.networkInfo as NetworkInfo).getIdentifier()
                                        + "] Ready but show are not allowed without network connection"
                            )
                        }
                    } else {
                        bidAgent = agent
                    }
                }
            }
        }
        // Ties go to the waterfall. Example: waterfall 1.0 and bid 1.0 return the waterfall agent.
        if (bidAgent != null && (waterfallAgent == null || waterfallAgent.cpm < bidAgent.cpm)) {
            if (Services.isDebug) {
                Log.println(
                    Log.VERBOSE,
                    "CAS.AI",
                    biddingManager.getName() + " ["
                            + (bidAgent.networkInfo as NetworkInfo).getIdentifier()
                            + "] Prepare to present"
                )
            }
            // The agent is taken from its unit so the unit no longer holds it, and onAgentTaken
            // lets the unit react.
            val owner = biddingManager.units.firstOrNull { it.agent == bidAgent }
            if (owner != null) {
                owner.agent = null
                owner.onAgentTaken()
            }
            return bidAgent
        }
        if (waterfallAgent != null) {
            if (Services.isDebug) {
                Log.println(
                    Log.VERBOSE,
                    "CAS.AI",
                    waterfallManager.getName() + " ["
                            + (waterfallAgent.networkInfo as NetworkInfo).getIdentifier()
                            + "] Prepare to present"
                )
            }
            // For banners, the slot gets a fresh agent from createAgent and is then skipped, so
            // the agent being shown is no longer held in the waterfall array.
            if (waterfallManager.adType == AdType.Banner) {
                val units = waterfallManager.units
                val position = units.indexOf(waterfallAgent)
                // An agent that is no longer in the array is returned anyway, with only a warning.
                if (position < 0) {
                    Log.println(
                        Log.WARN,
                        "CAS.AI",
                        waterfallManager.getName() + " ["
                                + (waterfallAgent.networkInfo as NetworkInfo).getIdentifier()
                                + "] Try Free detached agent from waterfall"
                    )
                } else {
                    waterfallManager.createAgent(
                        position,
                        Services.adapters.loadAdapter((waterfallAgent.networkInfo as NetworkInfo).network)
                    )
                    waterfallManager.skipUnit(units[position])
                }
            }
            return waterfallAgent
        }
        return null
    }

    /**
     * Cancels every timer and flow, detaches the manager, and disposes all bidding and waterfall
     * ads.
     */
    fun reset() {
        requestTimer?.cancel()
        requestTimer = null
        manager = null
        val biddingManager = biddingManager
        biddingManager.timer.cancel()
        val requestFlow = biddingManager.requestFlow
        if (requestFlow != null) {
            requestFlow.scheduler.cancel()
            biddingManager.requestFlow = null
        }
        for (unit in biddingManager.units) {
            unit.disposeAd()
        }
        val waterfallManager = waterfallManager
        waterfallManager.requestHandler.cancel()
        val units = waterfallManager.units
        for (unit in units) {
            if (unit is MediationAgent) {
                unit.manager = null
                c_2.disposeAd(unit)
            }
        }
        // Moving the index to the end makes processBidResults treat the waterfall as finished.
        waterfallManager.unitIndex = units.size
    }

    /**
     * Decides the result only after both the bidding and the waterfall are done. A higher bid wins
     * and gets a win notice, a cached waterfall unit wins and the bidders get loss notices, and
     * when nothing is cached a failure is reported and a retry is scheduled.
     */
    fun processBidResults() {
        if (biddingManager.requestFlow != null
            || biddingManager.timer.isActive()
        ) {
            if (Services.isDebug) {
                PlainLog.write(3, getName(), ": Wait of Bidding response")
            }
            return
        }

        // The waterfall is still running while its index has not reached the end of the array.
        if (waterfallManager.unitIndex < waterfallManager.units.size) {
            if (Services.isDebug) {
                PlainLog.write(3, getName(), ": Wait of Waterfall response")
            }
            return
        }

        var bidBestUnit: BidUnit? = null
        requestFloor = 0.0
        // Best cached bid unit; equal cpm values go to the later unit.
        biddingManager.units.forEach {
            if (it.isAdCached()
                && (bidBestUnit == null || !(bidBestUnit!!.cpm > it.cpm))
            ) {
                bidBestUnit = it
            }
        }

        // Because of the descending floor order, the first cached waterfall agent is the
        // highest-priced one.
        val chooseWaterfall = waterfallManager.units.firstOrNull {
            it is MediationAgent && it.isAdCached()
        }
        val waterfallBest = chooseWaterfall as? MediationAgent
        // The bid must be strictly higher; on a tie the waterfall path below wins.
        if (bidBestUnit != null
            && (waterfallBest == null || waterfallBest.cpm < bidBestUnit!!.cpm)
        ) {
            // Bidding unit beats the waterfall
            if (waterfallBest != null && Services.isDebug) {
                Log.println(
                    Log.DEBUG,
                    "CAS.AI",
                    waterfallManager.getName() + " ["
                            + (waterfallBest.networkInfo as NetworkInfo).getIdentifier()
                            + "] Loss with "
                            + Services.formatForPrice.format(waterfallBest.cpm)
                )
            }

            val cpm = bidBestUnit!!.cpm
            if (Services.isDebug) {
                Log.println(
                    Log.DEBUG,
                    "CAS.AI",
                    biddingManager.getName() + " ["
                            + (bidBestUnit!!.networkInfo as NetworkInfo).getIdentifier()
                            + "] Won with "
                            + Services.formatForPrice.format(cpm)
                )
            }
            // A unit that already has a notice task is loaded through biddingManager.loadWinner;
            // any other unit gets a 1800000 ms (30 minute) notice task and a win notice.
            if (bidBestUnit!!.noticeTask != null) {
                biddingManager.loadWinner(bidBestUnit!!)
            } else {
                val waiting = 1800000
                bidBestUnit!!.noticeDeadline = System.currentTimeMillis() + waiting
                bidBestUnit!!.noticeTask =
                    ThreadUtils.postOnBackgroundDelayed(
                        waiting,
                        WeakRunnable(2, WeakReference<Any>(bidBestUnit))
                    )
                val nextPrice: Double
                val winNetwork: String
                if (waterfallBest != null) {
                    // The waterfall price plus 10% of the gap. Example: waterfall 1.0 and bid 2.0
                    // give 1.1.
                    nextPrice = waterfallBest.cpm + (cpm - waterfallBest.cpm) * 0.1
                    winNetwork = waterfallBest.getNetwork()
                } else {
                    nextPrice = 0.0
                    winNetwork = ""
                }

                // Clearing price: the best price below the winner
                var bestWin = nextPrice
                var bestAuctionNetwork = winNetwork
                // Raised to the highest other bid strictly between the current value and the
                // winning price. Example: a 2.0 winner, other bids 1.5 and 0.9, start 1.1: the
                // result is 1.5 from the network of that unit.
                biddingManager.units.forEach {
                    if (it != bidBestUnit
                        && bestWin < it.cpm && it.cpm < cpm
                    ) {
                        bestWin = it.cpm
                        bestAuctionNetwork = it.getNetwork()
                    }
                }
                // With no lower price found, 80% of the winning price is used. Example: 2.0 gives
                // 1.6.
                if (bestWin < 0.0001) {
                    bestWin = cpm * 0.8
                }

                if (Services.isDebug) {
                    Log.println(
                        Log.VERBOSE,
                        "CAS.AI",
                        biddingManager.getName() + " ["
                                + (bidBestUnit!!.networkInfo as NetworkInfo).getIdentifier()
                                + "] Send Win notice, clearing price: "
                                + Services.formatForPrice.format(bestWin)
                    )
                }
                // Win notice with code 0, the clearing price and the network that set it.
                BidNoticeSender(
                    biddingManager,
                    bidBestUnit,
                    0,
                    bestWin,
                    bestAuctionNetwork
                ).sendTo(bidBestUnit!!)
            }
            return
        }

        if (waterfallBest == null) {
            // Nothing loaded
            var status = 30
            waterfallManager.units.forEach {
                if (status < it.statusCode && it.statusCode < 40
                ) {
                    status = it.statusCode
                }
            }
            biddingManager.units.forEach {
                if (status < it.statusCode && it.statusCode < 40
                ) {
                    status = it.statusCode
                }
            }
            val status1 = c_2.statusErrorCode(status)
            val manger = manager
            if (manger != null) {
                // When a lastPageAd exists, a loaded result is reported instead of a failure;
                // retryCount is saved and restored because scheduleLoadedCallback sets it to 0.
                if (manger.lastPageAd != null) {
                    val requests = retryCount
                    scheduleLoadedCallback()
                    retryCount = requests
                } else if (state == 0) {
                    notifyAdFailedToLoad(status1)
                }
                // Schedule automatic retry
                val connection = NetworkSettings.settings
                // Retries are scheduled only while the settings status is not 5 and at least one
                // unit exists.
                if (connection.getStatus() != 5) {
                    if (waterfallManager.units.isNotEmpty()
                        || biddingManager.units.isNotEmpty()
                    ) {
                        if (retryCount > 200) {
                            retryCount = 0
                        }
                        retryCount++
                        val delay =
                            c_2.requestInterval(connection) / 5 * retryCount
                        scheduleRequest(delay)
                    }
                }
            }
            return
        }

        // The waterfall won: every bid unit gets a loss notice with code 103 and the waterfall's
        // price and network.
        if (bidBestUnit != null && Services.isDebug) {
            Log.println(
                Log.DEBUG,
                "CAS.AI",
                biddingManager.getName() + " ["
                        + (bidBestUnit!!.networkInfo as NetworkInfo).getIdentifier()
                        + "] Loss with "
                        + Services.formatForPrice.format(bidBestUnit!!.cpm)
            )
        }
        // Notify losers
        BidNoticeSender(
            biddingManager,
            null,
            103,
            waterfallBest.cpm,
            waterfallBest.getNetwork()
        ).sendToAll(biddingManager.units)
        if (Services.isDebug) {
            Log.println(
                Log.DEBUG, "CAS.AI",
                waterfallManager.getName() + " ["
                        + (waterfallBest.networkInfo as NetworkInfo).getIdentifier()
                        + "] Won with "
                        + Services.formatForPrice.format(waterfallBest.cpm)
            )
        }
        // Waterfall wins
        waterfallManager.controller.scheduleLoadedCallback()
    }

    /**
     * Sets retries to 0 and cancels any pending timer, including a scheduled retry. It reports
     * nothing while callbacks are blocked, and it delays the loaded callback by the banner or
     * interstitial delay when that delay is 100 ms or more.
     */
    fun scheduleLoadedCallback() {
        retryCount = 0
        requestTimer?.cancel()
        requestTimer = null

        if (state == 3
            && NetworkSettings.settings.getStatus() == 5
        ) {
            // Callbacks blocked
            return
        }
        if (Services.isDebug) {
            PlainLog.write(3, getName(), ": Ads status: Loaded")
        }
        val delay = when (adType) {
            AdType.Banner -> {
                Services.getBannerDelay()
            }

            AdType.Interstitial -> {
                a_2.getInterstitialDelay()
            }

            else -> {
                0
            }
        }
        // Example: a delay of 50 ms notifies at once; a delay of 5000 ms posts WeakRunnable 0
        // after 5000 ms.
        if (delay < 100) {
            notifyAdLoaded()
        } else {
            if (Services.isDebug) {
                TaggedLog.write(
                    3,
                    getName(),
                    "Wait of loaded callback after $delay ms"
                )
            }
            // The weak reference keeps the pending task from holding the controller in memory.
            val weakOfSelf = WeakReference<Any>(this)
            requestTimer = ThreadUtils.postOnBackgroundDelayed(
                delay, WeakRunnable(0, weakOfSelf)
            )
        }
    }

    /**
     * Cancels the previous timer first, so only the latest automatic request remains pending.
     */
    fun scheduleRequest(delayMillis: Int) {
        if (Services.isDebug) {
            TaggedLog.write(
                3,
                getName(),
                "Wait of automatic request after $delayMillis ms"
            )
        }
        requestTimer?.cancel()
        val weakOfSelf = WeakReference<Any>(this)
        requestTimer = ThreadUtils.postOnBackgroundDelayed(
            delayMillis, WeakRunnable(1, weakOfSelf)
        )
    }

    /**
     * Returns false when demandTime is below displayPeriod; otherwise handles the wait and returns
     * true so the caller stops. Example: banner demandTime 90000 against 60000 schedules a request
     * in 30000 ms; when the status is 5, failure 2001 is reported instead.
     */
    fun checkRequestDelay(
        demandTime: Int,
        displayPeriod: Int
    ): Boolean {
        if (demandTime < displayPeriod) return false
        if (NetworkSettings.settings.getStatus() != 5) {
            scheduleRequest(demandTime - displayPeriod)
        } else {
            if (Services.isDebug) {
                TaggedLog.write(
                    3,
                    getName(),
                    "Request will be available in ${
                        (demandTime - displayPeriod) / 60000
                    } minutes"
                )
            }
            notifyAdFailedToLoad(2001)
        }
        return true
    }

    open fun requestAdIfNeeded() {
        if (NetworkSettings.settings.getStatus() != 5) {
            requestAd()
        }
    }

    /**
     * Cancels any pending timer, checks the manager and the delay limits, then starts or reuses
     * the bidding request and continues the waterfall next to it.
     */
    open fun requestAd() {
        requestTimer?.cancel()
        requestTimer = null
        val manager = manager ?: return
        // Marked pending with state 4 so that copy reissues the request later.
        if (!manager.initialized) {
            state = 4 // Pending request
            return
        }
        if (!manager.isEnabled(adType)) {
            PlainLog.write(
                Log.WARN,
                getName(),
                ": Request was rejected due to a disabled manager"
            )
            // A disabled ad type is reported as failure 1002.
            notifyAdFailedToLoad(1002)
            return
        }

        if (adType == AdType.Banner) {
            val demandTime = Services.getBannerDelay()
            // Banners check their delay against 60000 ms, interstitials below against 180000 ms.
            if (checkRequestDelay(demandTime, 60000)) return
        }

        if (adType == AdType.Interstitial) {
            val demandTime = a_2.getInterstitialDelay()
            if (checkRequestDelay(demandTime, 180000)) return
        }
        requestFloor = 0.0

        // BID REQUEST //

        val biddingManager = biddingManager
        // Bidding request is already running
        if (biddingManager.requestFlow != null
            || biddingManager.timer.isActive()
        ) {
            var result: BidUnit? = null
            biddingManager.units.forEach {
                if (it.isAdCached()
                    && ((result == null) || !(result!!.cpm > it.cpm))
                ) {
                    result = it
                }
            }
            if (result != null) {
                // Cached Units has a max floor
                applyRequestFloor(result!!.cpm)
            }
        } else {
            // Without bid units only the waterfall runs, and nothing is posted to the background.
            if (biddingManager.units.isEmpty()
            ) {
                if (Services.isDebug) {
                    PlainLog.write(
                        Log.VERBOSE,
                        biddingManager.getName(),
                        ": Skip empty request"
                    )
                }
                waterfallManager.continueWaterfall(this)
                return
            }
            if (Services.isDebug) {
                PlainLog.write(Log.VERBOSE, biddingManager.getName(), ": Begin request")
            }
            val context = (contextRef.c as WeakReference<*>?)?.get() as Context?
                ?: Services.application.getContext()
            biddingManager.requestFlow = BidRequestFlow(biddingManager, context)
        }

        // Posts the stored flow, whether created just now or by an earlier call; when only the
        // timer is active and no flow is stored, nothing is posted.
        biddingManager.requestFlow?.let { task ->
            ThreadUtils.postOnBackground(task)
        }

        // The waterfall proceeds next to bidding, and processBidResults waits for both.
        waterfallManager.continueWaterfall(this)
    }

}
