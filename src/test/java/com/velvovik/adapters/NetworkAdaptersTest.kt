/*
 * Starts the mediation core with Mediation.start, one network at a time, and checks each adapter's
 * load, no-fill, show and banner paths, plus the bidding auction, against a local HTTP server.
 * nets lists the waterfall networks, each with a fill switch on its SDK class. bidders lists the
 * networks that bid, each with a call that sets its price and a way to read what it heard of the
 * win. Every case first calls fresh, which clears the mediation, the log, the bid server and the
 * process-wide registries, then sets Mediation.config and starts. Mediation.await and until wait
 * on engine log lines and conditions, and settle runs before the next case or teardown.
 */
package com.velvovik.adapters

import com.prilarex.EngineLog
import android.view.ViewGroup
import com.cleversolutions.ads.AdType
import com.prilarex.admediator.Mediation
import com.prilarex.core.BlitzActivity
import com.prilarex.battleprime.AppStart
import com.prilarex.battleprime.MainActivity
import com.velvovik.internal.services.Services
import com.velvovik.sdk.android.CASBannerView
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog

/** Each network as the config names it, through the mediation core started as the engine starts it. */
@RunWith(RobolectricTestRunner::class)
class NetworkAdaptersTest {
    private lateinit var app: ActivityController<MainActivity>

    /** A network of the config: its settings, and the test's switch that makes its SDK stand-in fill. */
    class Net(val name: String, val settings: JSONObject, val config: JSONObject = JSONObject(), val fill: (Boolean) -> Unit)

    /**
     * Each settings object holds an AppId plus the inter, reward and banner unit ids. AppLovin and
     * AdMob also carry a top-level config key, sdkKey or appId, which config(net) merges into the
     * whole config.
     */
    private val nets = listOf(
        Net("Unity", ids("unity-game")) { com.unity3d.ads.UnityAds.fill = it },
        Net("Bigo", ids("bigo-app")) { sg.bigo.ads.BigoAdSdk.fill = it },
        Net("Pangle", ids("pangle-app")) { com.bytedance.sdk.openadsdk.api.init.PAGSdk.fill = it },
        Net("DTExchange", ids("dt-app")) { com.fyber.inneractive.sdk.external.InneractiveAdManager.fill = it },
        Net("InMobi", ids("inmobi-account").put("inter", "1001").put("reward", "1002").put("banner", "1003")) { com.inmobi.sdk.InMobiSdk.fill = it },
        Net("IronSource", ids("is-app-key")) { com.ironsource.mediationsdk.IronSource.fill = it },
        Net("AppLovin", ids(""), JSONObject().put("sdkKey", "k".repeat(86))) { com.applovin.sdk.AppLovinAdService.fill = it },
        Net("Yandex", ids("")) { com.yandex.mobile.ads.common.MobileAds.fill = it },
        Net("AdMob", ids(""), JSONObject().put("appId", "ca-app-pub-0~1")) { com.google.android.gms.ads.MobileAds.fill = it },
    )

    /**
     * Every network gets the same unit ids, inter-1, reward-1 and banner-1, so only AppId differs;
     * InMobi's entry then overwrites the three ids with its own values.
     */
    private fun ids(appId: String) = JSONObject().put("AppId", appId).put("inter", "inter-1").put("reward", "reward-1").put("banner", "banner-1")

    /** A new start of the mediation: the networks' SDKs keep their process-wide registries of ads, so they start empty too. */
    private fun fresh() {
        Mediation.reset()
        ShadowLog.clear()
        BidServer.reset()
        // These three listener objects live for the whole process, so their stores are emptied
        // here; otherwise ads stored in an earlier case would still be found.
        listOf(com.velvovik.adapters.ironsource.DemandOnlyInterstitialListener, com.velvovik.adapters.ironsource.IronSourceRewardedListener,
            com.velvovik.adapters.ironsource.DemandOnlyBannerListener).forEach { it.store.clear() }
        com.ironsource.mediationsdk.IronSource.ready.clear()
        // Resetting showError keeps a TIMEOUT set by the Unity show test from failing shows in
        // later cases.
        com.unity3d.ads.UnityAds.showError = null
    }

    @Before
    fun setUp() {
        // fresh runs before the app starts, so the start sees cleared state; the looping tests
        // call it again before each network.
        fresh()
        app = AppStart.start()
    }

    @After
    fun tearDown() {
        // Settling here matches what every loop case does before its next fresh, so no mediation
        // work is left pending when the activity goes down.
        Mediation.settle()
        app.pause().stop().destroy()
    }

    /**
     * Copies the network's own config through its JSON text, so the puts below leave the shared
     * Net untouched. It then lists that one network and gives each ad type one eCPM value:
     * interstitial 2.0, rewarded 3.0, banner 1.0.
     */
    private fun config(net: Net) = JSONObject(net.config.toString())
        .put("networks", JSONArray().put(JSONObject().put("network", net.name).put("settings", net.settings)))
        .put("interstitialEcpm", JSONArray().put(2.0)).put("rewardedEcpm", JSONArray().put(3.0)).put("bannerEcpm", JSONArray().put(1.0))

    @Test
    fun eachNetworksBannerAgentLoadsInManualModeIntoTheBannerView() {
        // The waterfall's networks, and the bidding-only ones through a won bid.
        val banners = nets.map { net -> Triple(net.name, config(net)) { net.fill(true) } } +
            bidders.filter { it.name == "Vungle" || it.name == "Mintegral" }.map { bidder ->
                Triple(bidder.name, JSONObject().put("networks", JSONArray().put(JSONObject().put("network", bidder.name)
                    .put("settings", JSONObject(bidder.settings.toString()).put("rtb_banner", "banner-1")))).put("bannerEcpm", JSONArray().put(0.0))) { bidder.bid(2.5) }
            }
        // Each entry is a name, a config and the call that makes that network fill. For Vungle and
        // Mintegral, the config copies the bidder's settings with an rtb_banner unit added and a
        // banner eCPM of 0.0, and filling means bidding 2.5.
        for ((name, config, fill) in banners) {
            fresh()
            Mediation.config = config
            fill()
            Mediation.start(Mediation.props("com.prilarex.banner.$name", manual = true))
            // Takes the first manager listed in Services.managers; the !! makes the case fail here
            // if that reference holds no manager.
            val manager = Services.managers.values.first().get()!!
            manager.setEnabled(AdType.Banner, true)
            // setEnabled may take effect after the call returns, so the test waits until isEnabled
            // reports it.
            Mediation.until("banners enabled") { manager.isEnabled(AdType.Banner) }
            // No game screen shows banners: the test puts the core's banner view on screen and binds it.
            val banner = CASBannerView(BlitzActivity.instance)
            BlitzActivity.instance.addContentView(banner, ViewGroup.LayoutParams(-1, -2))
            banner.setManager(manager)
            banner.loadNextAd()
            // The banner view gains a child only once an ad has loaded and been attached, which is
            // the condition waited for.
            Mediation.until("$name's banner on screen") { banner.childCount > 0 }
            val agent = banner.content!!.adAgent
            assertEquals(name, agent.getNetwork())
            // The agent's own view must be the banner's first child, so the network's view sits
            // directly in the banner view.
            assertEquals(name, agent.view, banner.getChildAt(0))
            (banner.parent as ViewGroup).removeView(banner)
            Mediation.settle()
        }
    }

    @Test
    fun aShownIronSourceBidAdReachesTheEngineWithItsRevenueCounted() {
        // single() fails unless exactly one bidder is named IronSource.
        val ironSource = bidders.single { it.name == "IronSource" }
        Mediation.config = JSONObject().put("networks", JSONArray().put(JSONObject().put("network", "IronSource").put("settings", ironSource.settings)))
            .put("interstitialEcpm", JSONArray().put(0.0))
        // The bid is set before start, so the auction run by loadAd(0) sees a price of 2.5.
        ironSource.bid(2.5)
        val backend = Mediation.start(Mediation.props("com.prilarex.revenue.IronSource", manual = true))
        backend.loadAd(0)
        // adType 0 is the interstitial, the only ad type this config gives an eCPM.
        Mediation.await("nativeOnAdLoaded ptr=7 adType=0")
        backend.displayAd(0)
        val shown = Mediation.await("nativeOnShown ptr=7 adType=0")
        // The shown line must name the network and count one impression whose revenue equals the
        // 2.5 bid.
        assertTrue(shown, shown.contains("network=IronSource") && shown.contains("impressionDepth=1 lifetimeRevenue=2.5"))
    }

    /** A bidder of the auction: its settings, the test's call that makes its network bid [price] and fill, and what its network heard of the win. */
    class Bidder(val name: String, val settings: JSONObject, val bid: (Double) -> Unit, val win: String, val heard: () -> List<String>)

    /**
     * Prices reach the networks in two ways. Vungle and Yandex read BidServer.price, since reset
     * points their bid URLs at the server, while the others read a bidPrice field on their SDK
     * class. win is the text looked for in heard's lines: the first two read BidServer.notices,
     * and Mintegral's win carries a token instead of a price.
     */
    private val bidders = listOf(
        Bidder("Vungle", rtb().put("AppId", "vungle-app").put("PublisherId", "pub-1").put("EndPointID", "ep-1"), { BidServer.price = it; com.vungle.ads.VungleAds.fill = true }, "win price=2.0000") { BidServer.notices },
        Bidder("Yandex", rtb().put("sspId", "ssp-1"), { BidServer.price = it; com.yandex.mobile.ads.common.MobileAds.fill = true }, "win price=2.0000") { BidServer.notices },
        Bidder("Bigo", rtb().put("AppId", "bigo-app"), { sg.bigo.ads.BigoAdSdk.bidPrice = it; sg.bigo.ads.BigoAdSdk.fill = true }, "notifyWin price=2.0") { EngineLog.lines("Bigo") },
        Bidder("Pangle", rtb().put("AppId", "pangle-app"), { com.bytedance.sdk.openadsdk.api.init.PAGSdk.bidPrice = it; com.bytedance.sdk.openadsdk.api.init.PAGSdk.fill = true }, "win price=2.0") { EngineLog.lines("Pangle") },
        Bidder("Mintegral", rtb().put("AppId", "mtg-app"), { com.mbridge.msdk.MBridgeSDK.bidPrice = it; com.mbridge.msdk.MBridgeSDK.fill = true }, "win token=token-inter-1") { EngineLog.lines("Mintegral") },
        Bidder("IronSource", rtb().put("AppId", "is-app-key"), { com.ironsource.mediationsdk.IronSource.bidPrice = it; com.ironsource.mediationsdk.IronSource.fill = true }, "Win notice, price 2.0") { EngineLog.lines("CAS.AI") },
        Bidder("InMobi", rtb().put("AppId", "inmobi-account").put("rtb_inter", "1001"), { com.inmobi.sdk.InMobiSdk.bidPrice = it; com.inmobi.sdk.InMobiSdk.fill = true }, "Win notice, price 2.0") { EngineLog.lines("CAS.AI") },
    )

    /**
     * Every bidder's settings start with the rtb_inter unit inter-1; InMobi's entry overwrites it
     * with 1001.
     */
    private fun rtb() = JSONObject().put("rtb_inter", "inter-1")

    @Test
    fun eachBidUnitWinsAloneAtEightyPercentAndItsNetworkHearsTheWin() {
        // Each bidder runs alone, with an interstitial eCPM of 0.0, and bids 2.5. The expected win
        // texts carry 2.0, which is 2.5 × 0.8, while the unit's cpm must stay at the full 2.5.
        for (bidder in bidders) {
            fresh()
            Mediation.config = JSONObject()
                .put("networks", JSONArray().put(JSONObject().put("network", bidder.name).put("settings", bidder.settings)))
                .put("interstitialEcpm", JSONArray().put(0.0))
            bidder.bid(2.5)
            val backend = Mediation.start(Mediation.props("com.prilarex.bid.${bidder.name}", manual = true))
            backend.loadAd(0)
            Mediation.await("nativeOnAdLoaded ptr=7 adType=0")
            // single() checks that the interstitial request's bidding manager holds exactly one
            // unit, this bidder's.
            val unit = Services.managers.values.first().get()!!.interstitialRequest.biddingManager.units.single()
            assertEquals(bidder.name, 2.5, unit.cpm, 1e-9)
            // The win notice can arrive after the load callback, so it is waited for instead of
            // checked at once.
            Mediation.until("${bidder.name} hears the win") { bidder.heard().any { it.contains(bidder.win) } }
            Mediation.settle()
        }
    }

    @Test
    fun eachNetworkLoadsThroughItsAgentAndFailsWithNoFill() {
        for (net in nets) {
            fresh()
            Mediation.config = config(net)
            net.fill(true)
            val backend = Mediation.start(Mediation.props("com.prilarex.${net.name}", manual = true))
            // The registry must have built the class named after the network,
            // com.velvovik.adapters.<name>Adapter, so each config name has to match its adapter's
            // class name.
            assertTrue(net.name, Services.adapters.getCachedAdapter(net.name)!!.javaClass.name == "com.velvovik.adapters.${net.name}Adapter")
            backend.loadAd(0)
            Mediation.await("nativeOnAdLoaded ptr=7 adType=0")
            // Turning fill off between the two loads makes the second request, for adType 1, end
            // with the No fill message the engine receives.
            net.fill(false)
            backend.loadAd(1)
            assertEquals(net.name, "nativeOnAdFailedToLoad ptr=7 adType=1 error=No fill", Mediation.await("nativeOnAdFailedToLoad"))
            Mediation.settle()
        }
    }

    @Test
    fun aTimedOutUnityShowReachesTheEngineAsAShowFailure() {
        // nets[0] is the Unity entry.
        Mediation.config = config(nets[0])
        nets[0].fill(true)
        val backend = Mediation.start(Mediation.props("com.prilarex.show.Unity", manual = true))
        backend.loadAd(0)
        Mediation.await("nativeOnAdLoaded ptr=7 adType=0")
        // The timeout is set only after the load succeeded, so the load passes and only the show
        // fails.
        com.unity3d.ads.UnityAds.showError = com.unity3d.ads.UnityAds.UnityAdsShowError.TIMEOUT
        backend.displayAd(0)
        // The show goes on to the next ready ad, and there is none.
        assertEquals("nativeOnShowFailed ptr=7 adType=0 error=No ad ready", Mediation.await("nativeOnShowFailed"))
    }

    @Test
    fun aBiddingOnlyNetworkWithNoBidFailsTheLoad() {
        // Only Vungle and Mintegral are taken, the two networks the banner test also reaches only
        // through bids.
        for (bidder in bidders.filter { it.name == "Vungle" || it.name == "Mintegral" }) {
            fresh()
            Mediation.config = JSONObject().put("networks", JSONArray().put(JSONObject().put("network", bidder.name).put("settings", bidder.settings)))
                .put("interstitialEcpm", JSONArray().put(0.0))
            // A price of 0.0 makes BidServer answer 204 with no body for Vungle and sets
            // Mintegral's bidPrice to 0.0; either way the load must end in No fill.
            bidder.bid(0.0)
            val backend = Mediation.start(Mediation.props("com.prilarex.nobid.${bidder.name}", manual = true))
            backend.loadAd(0)
            assertEquals(bidder.name, "nativeOnAdFailedToLoad ptr=7 adType=0 error=No fill", Mediation.await("nativeOnAdFailedToLoad"))
            Mediation.settle()
        }
    }

    @Test
    fun theWinnerPaysTheBestPriceBelowItAndTheLoserHearsOfItsLoss() {
        val vungle = bidders[0]
        val bigo = bidders[2]
        val unity = JSONObject().put("network", "Unity").put("settings", ids("unity-game"))
        // Above the waterfall alone, the winner pays the waterfall's price plus 10% of the gap; a lower bid above that is the price.
        for ((withBigo, price) in listOf(false to "1.2000", true to "2.0000")) {
            fresh()
            val networks = JSONArray().put(JSONObject().put("network", "Vungle").put("settings", vungle.settings)).put(unity)
            if (withBigo) networks.put(JSONObject().put("network", "Bigo").put("settings", bigo.settings))
            Mediation.config = JSONObject().put("networks", networks).put("interstitialEcpm", JSONArray().put(0.0).put(1.0).put(0.0))
            vungle.bid(3.0)
            bigo.bid(2.0)
            com.unity3d.ads.UnityAds.fill = true
            val backend = Mediation.start(Mediation.props("com.prilarex.auction.$withBigo", manual = true))
            backend.loadAd(0)
            Mediation.await("nativeOnAdLoaded ptr=7 adType=0")
            // The win notice may come after the load callback, so the test waits for it before
            // comparing the whole list.
            Mediation.until("the win notice") { BidServer.notices.isNotEmpty() }
            assertEquals(listOf("win price=$price"), BidServer.notices)
            // Bigo's loss notice must carry the winning 3.0 bid, a winner name and reason 101,
            // exactly as logged under its tag.
            if (withBigo) Mediation.until("Bigo's loss") { EngineLog.lines("Bigo").contains("notifyLoss price=3.0 winner=Liftoff reason=101") }
            Mediation.settle()
        }
    }

    /** The networks' bid endpoints and notice URLs on this machine: bids [price] (none at 0), keeps what was called. */
    object BidServer {
        /**
         * Port 0 lets the system pick a free port, which url reads back from the bound address.
         */
        private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        private val url = "http://127.0.0.1:${server.address.port}"
        /**
         * The server handles requests off the test thread, so price is volatile for the handler to
         * see the test's latest value.
         */
        @Volatile var price = 0.0
        /**
         * Handlers add entries on the server's thread while the test reads them, so both lists are
         * copy-on-write.
         */
        val requests = CopyOnWriteArrayList<JSONObject>()
        val notices = CopyOnWriteArrayList<String>()

        init {
            // Every bid answer holds one seatbid with one bid at the current price. Its nurl and
            // lurl keep the literal AUCTION_PRICE and AUCTION_LOSS macros, escaped from Kotlin
            // templates, for the bidder to replace before calling /notice.
            server.createContext("/bid/") { exchange ->
                requests.add(JSONObject(exchange.requestBody.readBytes().decodeToString()))
                val bid = JSONObject().put("id", "bid-1").put("impid", "1").put("price", price).put("adm", "<markup>")
                    .put("nurl", "$url/notice?win&price=\${AUCTION_PRICE}").put("lurl", "$url/notice?loss=\${AUCTION_LOSS}&price=\${AUCTION_PRICE}")
                    .put("ext", JSONObject().put("signaldata", "signal-1"))
                val body = JSONObject().put("seatbid", JSONArray().put(JSONObject().put("bid", JSONArray().put(bid)))).toString().toByteArray()
                // A price of 0 or less answers 204 with length -1, meaning no body, which is how
                // no bid is made; otherwise the answer is 200 with the body's exact length.
                if (price > 0) exchange.sendResponseHeaders(200, body.size.toLong()) else exchange.sendResponseHeaders(204, -1)
                exchange.responseBody.use { if (price > 0) it.write(body) }
            }
            server.createContext("/notice") { exchange ->
                notices.add(exchange.requestURI.query.replace('&', ' '))
                exchange.sendResponseHeaders(200, -1)
                exchange.close()
            }
            server.start()
        }

        /**
         * reset re-points both bid URLs at this server, so a fresh must run before any Vungle or
         * Yandex bid request in a case.
         */
        fun reset() {
            price = 0.0
            requests.clear()
            notices.clear()
            com.velvovik.adapters.vungle.VungleBidRequest.bidUrl = "$url/bid/"
            com.velvovik.adapters.yandex.YandexBidder.bidUrl = "$url/bid/"
        }
    }
}
