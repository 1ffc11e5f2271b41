/*
 * Builds and sends a bid request to the Vungle real-time bidding endpoint for one placement, and
 * later turns the returned markup into an ad object. requestBid runs a chain of guards: endpoint
 * and publisher ids, connectivity, SDK initialisation, placement type and bidding flag, and the
 * bid token. Each failed guard reports through onRequestFailed or onRequestNotReady and stops.
 * Once every guard passes, it writes one JSON document through a single JSONStringer: the
 * impression with the token, then a native, video or banner block chosen by format, then app and
 * user data, closing each level in order before posting. createAgent depends on getAdMarkup
 * holding a non-null markup from that bid.
 */
package com.velvovik.adapters.vungle

import api.AdSize
import com.velvovik.adapters.mintegral.MintegralInterstitialBid
import com.velvovik.internal.bidding.BidRequestBuilder
import com.velvovik.internal.services.Services
import com.velvovik.internal.mediation.NetworkInfo2 as AdInfo
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.bidding.BidUnit
import com.velvovik.sdk.base.ThreadUtils
import com.vungle.ads.VungleAds
import com.vungle.ads.internal.ConfigManager
import org.json.JSONStringer

/**
 * A bid unit for one placement: appId and publisherId go into the app part of the request, and
 * endPointId is appended to bidUrl to form the target URL.
 */
internal class VungleBidRequest(
    format: Int,
    data: AdInfo,
    placementId: String,
    val appId: String,
    val publisherId: String,
    val endPointId: String
) : BidUnit(placementId, format, data) {

    /**
     * True when bit 0x8 of format is set, for example 9 and 8 gives 8, so true, while 1 and 8
     * gives 0, so false.
     */
    val nativeFormat = (format and 0x8) == 0x8

    /**
     * Every early exit below reports exactly once and returns, so no request is sent after a
     * failure report.
     */
    override fun requestBid(request: BidRequestBuilder) {
        // Configuration checks come first and report code 6, so a misconfigured unit fails even
        // when offline.
        if (endPointId.isEmpty()) {
            onRequestFailed("Endpoint is not configured properly", 6, -1)
            return
        }
        if (publisherId.isEmpty()) {
            onRequestFailed("PublisherId is not configured properly",
                6, -1
            )
            return
        }
        // The handler is not used anywhere in the method.
        val handler = ThreadUtils.backgroundHandler
        // A missing connection reports code 2 and stops before the SDK is touched.
        if (!Services.networkState.isConnected()) {
            onRequestFailed("Not connection", 2, -1)
            return
        }
        val sdk = VungleAds
        // An uninitialised SDK goes to onRequestNotReady rather than onRequestFailed.
        if (!sdk.isInitialized()) {
            onRequestNotReady("Not initialized")
            return
        }

        // A null placement skips all placement checks below and goes straight to fetching the
        // token.
        val placement = ConfigManager.getPlacement(placementId)
        val nativeFormat = this.nativeFormat
        // Inside apply, this is the format Int, and because apply is inline, each return leaves
        // requestBid itself.
        format.apply {
            if (placement != null) {
                // Format 1 is checked against native, MREC or banner placement types, depending on
                // nativeFormat and whether the requested size equals MEDIUM_RECTANGLE.
                val valid = when (this) {
                    1 -> { // banner or native
                        if (nativeFormat) placement.isNative()
                        else if (request.unitReference == AdSize.MEDIUM_RECTANGLE) placement.isMREC()
                        else placement.isBanner()
                    }
                    2 -> placement.isInterstitial()
                    4 -> placement.isRewardedVideo()
                    else -> {
                        onRequestFailed("Invalid placement format", 6, -1)
                        return
                    }
                }
                if (!valid) {
                    onRequestFailed("Invalid placement format", 6, -1)
                    return
                }
                // A placement of the right type is still refused unless its configuration allows
                // header bidding.
                if (!placement.headerBidding) {
                    onRequestFailed("Placement is not bidding", 6, -1)
                    return
                }
            }
            // Tokens that are null, empty or shorter than 10 characters are all treated as missing
            // and reported with code 2.
            val token = sdk.getBiddingToken(request.context)
            if (token.isNullOrEmpty() || token.length < 10) {
                onRequestFailed("Bid token is empty", 2, -1)
                return
            }

            // buildRequest opens the request, and writeImpression writes the impression fields
            // into the same stringer, so everything from here down is nested inside that
            // impression.
            val json = request.buildRequest().apply {
                request.writeImpression(placementId, "Vungle", sdk.getSdkVersion(), this@apply)
                // The token goes in ext.vungle.bid_token, and both objects are closed before the
                // format-specific block is added.
                key("ext").`object`().key("vungle").`object`().apply {
                    key("bid_token").value(token)
                }.endObject().endObject()

                // The native block is chosen when bit 0x8 is set or format is exactly 8, before
                // the format != 1 test, so native wins over video.
                if (nativeFormat || format == 8) {
                    key("native").`object`().apply {
                        // The native request is built in its own JSONStringer and stored as a
                        // string value, so it reaches the server as escaped JSON text inside the
                        // outer request.
                        key("request").value(
                            JSONStringer().`object`().key("native").`object`().apply {
                                key("ver").value("1.2")
                                key("context").value(2)
                                key("contextsubtype").value(20)
                                key("plcmttype").value(11)
                                key("plcmtcnt").value(1)
                                key("aurlsupport").value(0)
                                key("privacy").value(1)
                                key("eventtrackers").array().apply {
                                    // Impression tracking is accepted through both image and
                                    // JavaScript methods.
                                    `object`().apply {
                                        key("event").value(1) //impression
                                        key("methods").array().apply {
                                            value(1) //img tag
                                            value(2) //js
                                        }.endArray()
                                    }.endObject()
                                    `object`().apply {
                                        key("event").value(2) //viewable impression 50% for 1 sec.
                                        key("methods").array().apply {
                                            value(1) //img tag
                                        }.endArray()
                                    }.endObject()
                                }.endArray()
                                // Eleven assets with ids 1 to 11 are offered, and each has
                                // required set to 0, so a bid may fill any subset of them.
                                key("assets").array().apply {
                                    `object`().apply { // Headline
                                        key("id").value(1)
                                        key("required").value(0)
                                        key("title").`object`().apply {
                                            key("len").value(140)
                                        }.endObject()
                                    }.endObject()
                                    `object`().apply { // Icon
                                        key("id").value(2)
                                        key("required").value(0)
                                        key("img").`object`().apply {
                                            key("type").value(1)
                                            key("hmin").value(50)
                                            key("wmin").value(50)
                                        }.endObject()
                                    }.endObject()
                                    `object`().apply { // Full cover
                                        key("id").value(3)
                                        key("required").value(0)
                                        key("img").`object`().apply {
                                            key("type").value(3)
                                            // The cover image asks for at least 1115 by 627
                                            // pixels.
                                            key("hmin").value(627)
                                            key("wmin").value(1115)
                                        }.endObject()
                                    }.endObject()
                                    `object`().apply { // Sponsored label
                                        key("id").value(4)
                                        key("required").value(0)
                                        key("data").`object`().apply {
                                            key("type").value(1)
                                            key("len").value(25)
                                        }.endObject()
                                    }.endObject()
                                    `object`().apply { // Body
                                        key("id").value(5)
                                        key("required").value(0)
                                        key("data").`object`().apply {
                                            key("type").value(2)
                                            key("len").value(140)
                                        }.endObject()
                                    }.endObject()
                                    `object`().apply { // Rating
                                        key("id").value(6)
                                        key("required").value(0)
                                        key("data").`object`().apply {
                                            key("type").value(3)
                                        }.endObject()
                                    }.endObject()
                                    `object`().apply { // Likes
                                        key("id").value(7)
                                        key("required").value(0)
                                        key("data").`object`().apply {
                                            key("type").value(4)
                                        }.endObject()
                                    }.endObject()
                                    `object`().apply { // Price
                                        key("id").value(8)
                                        key("required").value(0)
                                        key("data").`object`().apply {
                                            key("type").value(6)
                                        }.endObject()
                                    }.endObject()
                                    `object`().apply { // Display URL
                                        key("id").value(9)
                                        key("required").value(0)
                                        key("data").`object`().apply {
                                            key("type").value(11)
                                            key("len").value(25)
                                        }.endObject()
                                    }.endObject()
                                    `object`().apply { // Call to action
                                        key("id").value(10)
                                        key("required").value(0)
                                        key("data").`object`().apply {
                                            key("type").value(12)
                                            key("len").value(25)
                                        }.endObject()
                                    }.endObject()
                                    // The video asset accepts MP4 clips from 5 to 60 seconds.
                                    `object`().apply { // Video
                                        key("id").value(11)
                                        key("required").value(0)
                                        key("video").`object`().apply {
                                            key("mimes").array().apply {
                                                value("video/mp4")
                                            }.endArray()
                                            key("minduration").value(5)
                                            key("maxduration").value(60)
                                            key("protocols").array().apply {
                                                value(2)
                                                value(3)
                                                value(5)
                                                value(6)
                                            }.endArray()
                                        }.endObject()
                                    }.endObject()
                                }.endArray()
                            }.endObject().endObject().toString()
                        ).key("ver").value("1.2")
                        key("api").array().apply {
                            value(5) // OMID
                        }.endArray()
                        key("battr").array().apply {
                            value(5) // Auto play
                        }.endArray()
                    }.endObject()
                } else if (format != 1) {
                    key("video").`object`().apply {
                        // Width and height are the device screen size in pixels, read from the
                        // request context.
                        val displayMetrics = request.context.resources.displayMetrics
                        key("w").value(displayMetrics.widthPixels).key("h")
                            .value(displayMetrics.heightPixels)
                        key("mimes").array().apply {
                            value("video/mp4")
                        }.endArray()
                        key("protocols").array().apply {
                            value(2)
                            value(5)
                        }.endArray()
                        // Skipping is allowed after 6 seconds.
                        key("skip").value(1)
                        key("skipmin").value(6)
                        key("skipafter").value(5)
                        key("minduration").value(0)
                        key("maxduration").value(60)
                        key("linearity").value(1)
                        key("minbitrate").value(250)
                        key("maxbitrate").value(9999)
                        key("boxingallowed").value(1)
                        key("playbackmethod").array().apply {
                            value(1)
                            value(2)
                            value(3)
                            value(4)
                        }.endArray()
                        key("delivery").array().apply {
                            value(2)
                        }.endArray()
                        key("pos").value(0x7)
                    }.endObject()
                } else {
                    // Banner size is picked by the requested height: 300 gives 300 by 250, 100
                    // gives 728 by 90, and 50 gives 320 by 50.
                    key("banner").`object`().apply {
                        val size = request.unitReference
                        // With no requested size, the banner object is written empty.
                        if (size != null) {
                            when {
                                size.height > 249 -> { //250..
                                    key("w").value(300).key("h").value(250)
                                }
                                size.height > 89 -> { //90..249
                                    key("w").value(728).key("h").value(90)
                                }
                                else -> { // ..89
                                    key("w").value(320).key("h").value(50)
                                }
                            }
                        }
                    }.endObject()

                    // Banner requests also carry an empty video object next to the banner block.
                    key("video").`object`().endObject()
                }
            }.endObject().endArray()

            // The order is fixed: app, close, user, close, then the final close of the root. Any
            // other order would nest app and user under the wrong parent.
            request.writeApp(appId, publisherId, json)
            json.endObject()

            request.writeUser(json)
            json.endObject()

            // The URL is bidUrl with endPointId appended directly, for example bidUrl followed by
            // an id of abc gives the base path ending in abc.
            sendBidRequest("$bidUrl$endPointId", json.endObject().toString())
        }
    }

    override fun createAgent(): MediationAgent {
        // A null markup throws here, so this must only run after a bid has supplied markup.
        val adMarkup = getAdMarkup()!!
        // The agent type mirrors the format switch in requestBid, with nativeFormat splitting
        // format 1 into native and banner.
        return when (format) {
            1 -> {
                if (nativeFormat) VungleNativeAd(placementId, adMarkup)
                else VungleBannerAdapter(placementId, adMarkup)
            }
            2 -> MintegralInterstitialBid(placementId, adMarkup)
            4 -> VungleRewardedAd(placementId, adMarkup)
            else -> throw NotImplementedError()
        }
    }

    companion object {
        /** Where bid requests go, before the endpoint id: a setting, so that a test points it at this machine. */
        @JvmField var bidUrl = "https://rtb.ads.vungle.com/bid/t/"
    }
}
