package com.velvovik.mediation.bidding

import android.util.Log
import com.velvovik.internal.bidding.BidManager
import com.velvovik.internal.bidding.BidRequestBuilder
import com.velvovik.internal.mediation.LoadListener
import com.velvovik.internal.mediation.NetworkInfo2
import com.velvovik.internal.services.Services
import com.velvovik.mediation.AdBase
import com.velvovik.mediation.MediationAgent
import com.velvovik.sdk.base.ScheduledTask

/**
 * One network's bid for an ad format ([adType] flags): the network's adapter asks for a bid in
 * [requestBid] and answers through [onBidReceived] or [onRequestFailed]; the auction's winner
 * then loads its content through the agent of [createAgent].
 */
abstract class BidUnit(placementId: String, @JvmField val adType: Int, networkInfo: NetworkInfo2) :
    AdBase(placementId, networkInfo), LoadListener {

    override var cpm = 0.0
    @JvmField var agent: MediationAgent? = null
    @JvmField var startTime = 0L
    @JvmField var sortWeight = 0.0
    /** The win notice's task while the won bid waits to be shown, and when it expires. */
    @JvmField var noticeTask: ScheduledTask? = null
    @JvmField var noticeDeadline = 0L

    abstract fun requestBid(request: BidRequestBuilder)

    abstract fun createAgent(): MediationAgent

    override fun beginRequest() {
        super.beginRequest()
        startTime = System.currentTimeMillis()
    }

    /** The network bid [price] (CPM) for the ad. */
    fun onBidReceived(price: Double) {
        cpm = price
        sortWeight = price
        statusCode = 3
        error = ""
        (manager as BidManager?)?.onBidResponse(this)
    }

    override fun onRequestFailed(message: String, errorCode: Int, delayMillis: Int) {
        super.onRequestFailed(message, errorCode, delayMillis)
        (manager as BidManager?)?.onBidResponse(this)
    }

    override fun onRequestTimeout() {
        super.onRequestTimeout()
        (manager as BidManager?)?.onBidResponse(this)
    }

    open fun isAdCached() = statusCode == 3

    fun setStatusCode(code: Int) {
        statusCode = code
    }

    fun setLoadStatus(code: Int) = setStatusCode(code)

    /** The won bid's agent begins to load; the manager's timer starts its request. */
    fun startAgentLoad(agent: MediationAgent, listener: LoadListener) {
        this.agent = agent
        agent.initManager(manager!!, cpm, networkInfo)
        agent.loadListener = listener
    }

    /** The agent was taken to be shown: the bid is spent. */
    open fun onAgentTaken() {
        noticeTask?.cancel()
        noticeTask = null
        statusCode = 0
    }

    /** The auction's result: [reason] 0 for a win, otherwise the loss code; [price] is the clearing price. */
    open fun onNotice(reason: Int, price: Double, winner: String) {
        logMessage((if (reason == 0) "Win" else "Loss $reason") + " notice, price $price, winner $winner")
    }

    override fun disposeAd() {
        super.disposeAd()
        agent = null
    }

    fun logMessage(message: String) {
        if (Services.debugMode) Log.println(Log.DEBUG, "CAS.AI", "Bidding [" + networkInfo.getFullName() + "] " + message)
    }
}
