/*
 * Requests a Mintegral bid for one unit, turns the answer into a price for the mediation auction,
 * and later reports the auction's win or loss back to Mintegral. requestBid registers this object
 * as the BidManager listener, and the SDK callbacks hand their results to the background thread.
 * onBidResult stores the response, and writes its token into mbIds, the same object that
 * createAgent passes to the ad it builds. noticePending is raised by each request and cleared by
 * the first win or loss notice, so a win notice is sent at most once per request.
 */
package com.velvovik.adapters.mintegral

import android.content.Context
import androidx.emoji2.text.i_2
import com.velvovik.internal.bidding.BidRequestBuilder
import com.velvovik.internal.mediation.NetworkInfo2 as AdInfo2
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.bidding.BidNotice
import com.velvovik.mediation.bidding.BidPrice
import com.velvovik.mediation.bidding.BidUnit
import com.velvovik.sdk.base.ThreadUtils
import com.mbridge.msdk.mbbid.out.BannerBidRequestParams
import com.mbridge.msdk.mbbid.out.BidListennning
import com.mbridge.msdk.mbbid.out.BidLossCode
import com.mbridge.msdk.mbbid.out.BidManager
import com.mbridge.msdk.mbbid.out.BidResponsed
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.MBridgeIds
import org.json.JSONObject
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class MintegralBannerBid(
    priority: Int,
    data: AdInfo2,
    private val mbIds: MBridgeIds,
    private val bannerSize: BannerSize?
) : BidUnit(mbIds.unitId, priority, data), BidListennning {

    /**
     * True from a bid request until a win or loss notice has been handled for it.
     */
    private var noticePending = false
    private var context: Context? = null
    private var bidResponse: BidResponsed? = null

    override fun requestBid(request: BidRequestBuilder) {
        mbIds.setBidToken("")
        noticePending = true
        context = request.context.applicationContext
        // The floor is formatted with at most two decimals and a dot separator whatever the device
        // locale, e.g. 0.5 gives "0.5" and 2.0 gives "2". A floor of zero or below sends no floor
        // at all.
        val floor = if (request.bidFloor > 0.0) {
            DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH))
                .format(request.bidFloor)
        } else {
            null
        }
        // A known banner size is sent with the request. Without one, only the placement, unit and
        // floor are sent.
        val manager = if (bannerSize != null) BidManager(
            BannerBidRequestParams(
                mbIds.placementId,
                mbIds.unitId,
                floor,
                bannerSize.width,
                bannerSize.height
            )
        ) else BidManager(mbIds.placementId, mbIds.unitId, floor)

        // The listener must be set before bid() so that the answer reaches onFailed or
        // onSuccessed.
        manager.setBidListener(this)
        manager.bid()
    }

    override fun onReset() {
        super.onReset()
        // Dropping the response makes isAdCached false until a new bid arrives.
        bidResponse = null
    }

    override fun isAdCached(): Boolean {
        return super.isAdCached() && bidResponse != null
    }

    override fun createAgent(): MediationAgent {
        // 1 is the banner format, 2 and 4 are the full-screen formats
        return when (format) {
            1 -> {
                // A banner with no size is served by the native loader instead.
                if (bannerSize != null)
                    MintegralBannerAd(mbIds, bannerSize)
                else
                    MintegralNativeLoader(mbIds)
            }
            2 -> MintegralInterstitialBid(mbIds, 0)
            4 -> MintegralInterstitialBid(mbIds, 1)
            else -> throw NotImplementedError()
        }
    }

    /**
     * The failure carries no bid, only the SDK's error text.
     */
    override fun onFailed(error: String?) {
        ThreadUtils.postOnBackground(
            i_2(
                this, 9,
                null,
                error
            )
        )
    }

    /**
     * A success passes the bid along with a fallback message for the case where the bid is null.
     */
    override fun onSuccessed(bid: BidResponsed?) {
        ThreadUtils.postOnBackground(
            i_2(
                this, 9,
                bid,
                "Loaded empty bid"
            )
        )
    }

    override fun onBidNotice(notice: BidNotice) {
        if (notice.isWin) {
            // A first win sends the stored response's win notice, or an error object if no
            // response is held. A repeated win gets only a warning.
            val result = if (noticePending) {
                noticePending = false
                bidResponse?.sendWinNotice(context)
                    ?: JSONObject().put("error", "Bid is null")
            } else JSONObject().put("warning", "Notice already send")
            // The notice is completed, with what there was to report, before returning in every win
            // branch.
            notice.consume(result as? JSONObject)
            return
        } else if (isBidActive) {
            noticePending = false
            // reason 2 means the bid timed out
            val bidLossCode = if (notice.reason == 2)
                BidLossCode.bidTimeOut() else BidLossCode.bidPriceNotHighest()
            bidResponse?.sendLossNotice(context, bidLossCode)
            disposeAd()
        }
        notice.consume()
    }

    /** The bid's answer, on the background thread (androidx.emoji2.text.i_2 kind 9): the won bid's token and price, or the failure. */
    fun onBidResult(bid: BidResponsed?, error: String?) {
        // A null bid fails the request, using the SDK's message or "No bid".
        if (bid == null) {
            onRequestFailed(error ?: "No bid", 3, -1)
            return
        }
        // The response and token are stored before onBidReceived, so they are already in place
        // when the auction learns the price.
        bidResponse = bid
        mbIds.setBidToken(bid.bidToken)
        price = BidPrice(bid.price)
        onBidReceived(bid.price)
    }
}
