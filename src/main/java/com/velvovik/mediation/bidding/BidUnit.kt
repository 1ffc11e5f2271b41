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
import com.velvovik.sdk.base.ThreadUtils
import com.velvovik.adapters.yandex.BackgroundRequestTask
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject
import org.slf4j.helpers.c_2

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
        // Status 3 marks a live bid; isAdCached and canNotifyLoss test for it.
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
        // Needs a manager; an unattached unit throws here.
        agent.initManager(manager!!, cpm, networkInfo)
        agent.loadListener = listener
    }

    /** The agent was taken to be shown: the bid is spent. */
    open fun onAgentTaken() {
        noticeTask?.cancel()
        noticeTask = null
        // Clearing status 3 means a taken bid is neither cached nor sent a loss notice.
        statusCode = 0
    }

    /** The auction's result: [reason] 0 for a win, otherwise the loss code; [price] is the clearing price. */
    open fun onNotice(reason: Int, price: Double, winner: String) = onBidNotice(BidNotice(reason, price, winner))

    /**
     * A network with its own notice calls consumes the notice; otherwise a bid from an OpenRTB
     * response has its win (nurl) or loss (lurl) URL called.
     */
    open fun onBidNotice(notice: BidNotice) {
        logMessage((if (notice.isWin) "Win" else "Loss ${notice.reason}") + " notice, price ${notice.price}, winner ${notice.network}")
        val bid = price ?: return
        // A notice the network already consumed, or a bid without a JSON object, gets no URL call.
        if (notice.result != null || bid.json == null) return
        bid.buildNoticeUrl(if (notice.isWin) "nurl" else "lurl", bid.bidId, notice.priceText, notice.reason)
            ?.let { ThreadUtils.executeOnPool(BackgroundRequestTask(it, 0)) }
        // The empty object marks the notice consumed without logging.
        notice.consume(JSONObject())
    }

    /** The bid, once the network answered; setting it gives the unit its price. */
    var price: BidPrice? = null
        set(value) {
            field = value
            // Setting null keeps the last cpm.
            if (value != null) cpm = value.cpm
        }

    val format get() = adType
    val bidAgent get() = agent
    val currentAgent get() = agent

    /** The agent that loads during the bid, so that its ad tells the price. */
    fun bindAgent(agent: MediationAgent) {
        this.agent = agent
        // The unit becomes the agent's listener, so the agent's load result arrives in
        // onAgentLoaded or onAgentFailed.
        agent.loadListener = this
    }

    fun attachAgent(agent: MediationAgent) = bindAgent(agent)

    /** The bound agent loaded: the bid is its price. */
    override fun onAgentLoaded(agent: MediationAgent) = applyBidPrice(agent)

    override fun onAgentFailed(agent: MediationAgent) = onRequestFailed(agent.error, c_2.statusErrorCode(agent.statusCode), -1)

    open fun applyBidPrice(agent: MediationAgent) {
        // An agent that loaded without a bid price fails the request.
        val bid = price ?: return onRequestFailed("No price", 0, -1)
        manager?.let { agent.initManager(it, bid.cpm, networkInfo) }
        onBidReceived(bid.cpm)
    }

    fun canNotifyLoss() = statusCode == 3

    val isBidActive get() = canNotifyLoss()

    /** The network's SDK is not ready to bid yet: asked again in 5 s. */
    fun onRequestNotReady(message: String) = onRequestFailed(message, 0, 5000)

    /** What the network's configured eCPM of [type] is. */
    fun defaultPrice(type: Int, net: String): Double {
        // 0.0 when no adapter for the network is cached.
        val ecpm = Services.adapters.getCachedAdapter(net)?.getAdTypeECPM() ?: return 0.0
        // Flag 1 is checked first, so type 3 reads index 0.
        return ecpm[if (type and 1 == 1) 0 else if (type and 2 == 2) 1 else 2].toDouble()
    }

    val basePrice get() = defaultPrice(adType, getNetwork())

    open val signalData: String? get() = null

    fun getAdMarkup(): String? = price?.json?.optString("adm")

    /**
     * Posts an OpenRTB bid request [body] to [url] off the background thread; the response's first
     * bid is the price, handed to the unit on the background thread as the other networks' answers are.
     */
    fun sendBidRequest(url: String, body: String) = ThreadUtils.executeOnPool {
        // The worker thread only builds a closure; the unit's fields change on the background
        // thread. Exceptions fail with code 2.
        val answer: () -> Unit = try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            connection.outputStream.use { it.write(body.toByteArray()) }
            val code = connection.responseCode
            // Only the first bid of the first seatbid is read; any response other than 200 gives
            // no bid.
            val bid = if (code == 200) JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
                .optJSONArray("seatbid")?.optJSONObject(0)?.optJSONArray("bid")?.optJSONObject(0) else null
            // A 200 without a bid, or a 204, reads "No bid". Codes below 300 fail with code 3 and
            // others with 0.
            if (bid == null) {
                { onRequestFailed(if (code == 200 || code == 204) "No bid" else "Response code $code", if (code < 300) 3 else 0, -1) }
            } else {
                {
                    // Set before onBidReceived, so the manager already sees the bid's JSON.
                    price = BidPrice(bid)
                    onBidReceived(bid.optDouble("price"))
                }
            }
        } catch (e: Throwable) {
            { onRequestFailed(e.toString(), 2, -1) }
        }
        ThreadUtils.postOnBackground(answer)
    }

    open fun onReset() {
        agent = null
    }

    override fun disposeAd() {
        super.disposeAd()
        onReset()
    }

    fun logMessage(message: String) {
        if (Services.debugMode) Log.println(Log.DEBUG, "CAS.AI", "Bidding [" + networkInfo.getFullName() + "] " + message)
    }
}
