/*
 * Runs Yandex bidding for one placement. requestBid asks BidderTokenLoader for a bidder token
 * configured for the ad format. onBidderToken wraps that token in an OpenRTB JSON request and
 * sends it to bidUrl with the SSP id appended, and createAgent builds the ad object for the won
 * bid. onBidNotice stores a win notice URL in winUrl, which is passed to that ad as its impression
 * URL; requestBid clears it at the start of each bid.
 */
package com.velvovik.adapters.yandex

import ads.mediation.bridge.AdapterRegistry
import com.velvovik.internal.bidding.BidRequestBuilder
import com.velvovik.internal.mediation.NetworkInfo2 as AdInfo2
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.bidding.BidNotice
import com.velvovik.mediation.bidding.BidUnit
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.common.AdType
import com.yandex.mobile.ads.common.BidderTokenLoader
import com.yandex.mobile.ads.common.BidderTokenRequestConfiguration
import com.yandex.mobile.ads.common.MobileAds

class YandexBidder(format: Int, data: AdInfo2, placementId: String, private val sspId: String) :
    BidUnit(placementId, format, data) {

    private var winUrl: String? = null

    /**
     * Read from ext.signaldata of the current price JSON; null when there is no price or no ext
     * object.
     */
    override val signalData: String?
        get() = price?.json?.optJSONObject("ext")?.optString("signaldata")

    override fun createAgent(): MediationAgent {
        // Throws when there is no signal data, so createAgent needs a received price.
        val signalData = signalData!!
        // Formats: 1 banner, 2 interstitial, 4 rewarded
        return when (format) {
            1 -> {
                YandexBannerAd(placementId, signalData, winUrl)
            }
            // The last argument selects the kind in YandexFullscreenAd: 0 interstitial, 1
            // rewarded.
            2 -> {
                YandexFullscreenAd(placementId, signalData, winUrl, 0)
            }
            4 -> {
                YandexFullscreenAd(placementId, signalData, winUrl, 1)
            }
            else -> throw NotImplementedError()
        }
    }

    override fun requestBid(request: BidRequestBuilder) {
        winUrl = null
        // Without an SSP id no endpoint can be built, so the bid fails at once.
        if (sspId.isEmpty()) {
            onRequestFailed("Endpoint is not configured properly", 6, -1)
            return
        }

        val context = request.context
        // An unmapped format code still requests a token, with AdType.UNKNOWN.
        val adType: AdType = when (format) {
            64 -> AdType.APP_OPEN_AD
            2 -> AdType.INTERSTITIAL
            4 -> AdType.REWARDED
            1 -> AdType.BANNER
            8 -> AdType.NATIVE
            else -> AdType.UNKNOWN
        }
        val config = BidderTokenRequestConfiguration.Builder(adType)
            .setParameters(YandexAdHelper.defaultParameters)
        val reference = request.unitReference
        // A banner size is set only for banner requests that carry a unit reference; type 3
        // chooses the inline size, as YandexBannerAd does.
        if (reference != null && adType == AdType.BANNER) {
            config.setBannerAdSize(
                if (reference.type == 3) {
                    BannerAdSize.inlineSize(context, reference.width, reference.height)
                } else {
                    BannerAdSize.fixedSize(context, reference.width, reference.height)
                }
            )
        }

        // The token is not returned here; it is delivered through the AdapterRegistry built from
        // this bidder and the request.
        BidderTokenLoader.loadBidderToken(
            context,
            config.build(),
            AdapterRegistry(this, request)
        )
    }

    override fun onBidNotice(notice: BidNotice) {
        if (notice.isWin) {
            // On a win, the burl notice URL is built from the price's bid id and the notice's
            // price text; it stays null if there is no price.
            winUrl = price?.let { it.buildNoticeUrl("burl", it.bidId, notice.priceText, 0) }
        } else {
            // On a loss, retryDelay is set to 1 before the base handling runs.
            retryDelay = 1
        }
        super.onBidNotice(notice)
    }

    /**
     * The bidder token's answer, on the background thread (androidx.emoji2.text.i_2 kind 10): an
     * OpenRTB request with the token goes to the SSP's endpoint; an empty token fails the bid.
     */
    fun onBidderToken(request: BidRequestBuilder, token: String) {
        if (token.isEmpty()) {
            onRequestFailed("Bid token is empty", 2, -1)
            return
        }
        // Order matters: the impression with ext.yandex.bid_token is written first, then the
        // closing calls, the app with the SSP id in both fields, and the user; moving a step would
        // misplace the JSON nesting.
        val json = request.buildRequest()
        request.writeImpression(placementId, "Yandex", MobileAds.getLibraryVersion(), json)
        json.key("ext").`object`().key("yandex").`object`().key("bid_token").value(token).endObject().endObject()
        json.endObject().endArray()
        request.writeApp(sspId, sspId, json)
        json.endObject()
        request.writeUser(json)
        json.endObject()
        sendBidRequest("$bidUrl$sspId", json.endObject().toString())
    }

    companion object {
        /** Where bid requests go, before the SSP id: a setting, so that a test points it at this machine. */
        @JvmField var bidUrl = "https://rtb.example/yandex/"
    }
}
