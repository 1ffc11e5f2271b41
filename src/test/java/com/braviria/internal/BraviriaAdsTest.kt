/*
 * Starts the app under Robolectric with the StandInServer. It drives the mediation adapter as MAX
 * would, then checks what MAX hears, what reaches the server's ad, event and prefetch endpoints,
 * and what the ads folder holds. Each test begins only once the config is ready. The waits idle
 * the main looper on every poll, so background jobs and posted main-thread work both run. The job
 * prefixes number five flows: load, prefetch with leftovers, show, failure and loss reporting, and
 * revenue tracking.
 */
package com.braviria.internal

import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.webkit.WebResourceRequest
import com.applovin.communicator.AppLovinCommunicator
import com.applovin.communicator.AppLovinCommunicatorMessage
import com.applovin.mediation.MaxReward
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.sdk.AppLovinSdk
import com.braviria.internal.StandInServer.Companion.PAGE
import com.braviria.internal.StandInServer.Companion.server
import com.braviria.internal.ads.ui.BraviriaActivity
import com.elneren.adapters.custom.braviria.BraviriaMediationAdapter
import com.prilarex.battleprime.AppStart
import com.prilarex.battleprime.MainActivity
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.KoinComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The ad jobs of part 2, driven as MAX drives the bridge, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class BraviriaAdsTest : KoinComponent {
    /**
     * Resolves ConfigManager and EventStore from the app's own Koin instance, so the tests see the
     * objects the SDK uses.
     */
    override fun getKoin() = KoinHolder.getKoinApp()

    /** MAX's side: what the adapter tells it. */
    private class Max : MaxInterstitialAdapterListener, MaxRewardedAdapterListener {
        // Callbacks may come from worker threads while the test thread reads, hence a concurrent
        // list. Both ad types record the same words, so one expected list fits either.
        val heard = CopyOnWriteArrayList<String>()
        override fun onInterstitialAdLoaded() { heard += "loaded" }
        override fun onInterstitialAdLoadFailed(error: MaxAdapterError) { heard += "loadFailed ${error.code}" }
        override fun onInterstitialAdDisplayed() { heard += "displayed" }
        override fun onInterstitialAdDisplayFailed(error: MaxAdapterError) { heard += "displayFailed ${error.code}" }
        override fun onInterstitialAdClicked() { heard += "clicked" }
        override fun onInterstitialAdHidden() { heard += "hidden" }
        override fun onRewardedAdLoaded() { heard += "loaded" }
        override fun onRewardedAdLoadFailed(error: MaxAdapterError) { heard += "loadFailed ${error.code}" }
        override fun onRewardedAdDisplayed() { heard += "displayed" }
        override fun onRewardedAdDisplayFailed(error: MaxAdapterError) { heard += "displayFailed ${error.code}" }
        override fun onRewardedAdClicked() { heard += "clicked" }
        override fun onRewardedAdHidden() { heard += "hidden" }
        override fun onUserRewarded(reward: MaxReward) { heard += "rewarded" }
    }

    private lateinit var app: ActivityController<MainActivity>
    private val max = Max()
    /**
     * Lazy because app is set only in setUp and the SDK instance needs its activity.
     */
    private val adapter by lazy { BraviriaMediationAdapter(AppLovinSdk.getInstance(app.get())) }
    /**
     * The SDK's private "braviria" directory holds "ads", with one subfolder per bid id.
     */
    private val adsDir get() = (com.braviria.Braviria.getInstance() as BraviriaSdk).appContext.getDir("braviria", 0).resolve("ads")

    @Before
    fun setUp() {
        app = AppStart.start()
        StandInServer.start(app.get())
        waitFor("config") { getKoin().get<ConfigManager>().isReady() }
    }

    @After
    fun tearDown() = app.pause().stop().destroy().let { }

    /** Polls, running the main thread's posted work, until the condition holds. */
    private fun waitFor(what: String, condition: () -> Boolean) = AppStart.await(what) {
        // Without idling, callbacks posted to the main looper would never run and the condition
        // could not become true.
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    /**
     * The bid id keys the ad on the server and on disk; the instance name becomes "placement-"
     * plus the bid, which job1 checks in the request.
     */
    private fun params(bid: String) = MaxAdapterResponseParameters("placement-$bid", bid)

    private fun event(name: String, text: String): JSONObject {
        // waitFor returns only the condition's result, so the match is looked up again and its
        // first hit returned as JSON.
        waitFor("event $name") { server.find("/api/v1/event", "\"name\":\"$name\"").any { text in it.body } }
        return server.find("/api/v1/event", "\"name\":\"$name\"").first { text in it.body }.json
    }

    private fun loadInterstitial(bid: String) {
        adapter.loadInterstitialAd(params(bid), app.get(), max)
        // Either outcome ends the wait: "loaded" or "loadFailed".
        waitFor("load of $bid") { max.heard.any { it.startsWith("load") } }
    }

    /** Shows the loaded ad as MAX does and brings up the show activity it starts. */
    private fun show(rewarded: Boolean, bid: String): AdFragment {
        if (rewarded) adapter.showRewardedAd(params(bid), app.get(), max) else adapter.showInterstitialAd(params(bid), app.get(), max)
        // Robolectric records the started intent without launching it, so the test builds
        // BraviriaActivity from that intent itself.
        val intent = shadowOf(app.get()).nextStartedActivity
        assertEquals(BraviriaActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(BraviriaActivity::class.java, intent).setup().get()
        // single() also checks the activity hosts exactly one fragment.
        val fragment = activity.supportFragmentManager.fragments.single() as AdFragment
        waitFor("page") { shadowOf(fragment.webView()).lastLoadDataWithBaseURL != null }
        return fragment
    }

    @Test
    fun job1_loadPostsTheBidCachesTheFilesAndMaxHearsTheResult() {
        loadInterstitial("bid-load")
        assertEquals(listOf("loaded"), max.heard)
        // single() also proves the bid was posted once; the request's details sit under "params".
        val params = server.find("/api/v1/ad", "bid-load").single().json.getJSONObject("params")
        assertEquals(3, params.getInt("mediationNetwork"))
        assertEquals("interstitial", params.getString("adType"))
        assertEquals("placement-bid-load", params.getString("instanceName"))
        // The page is cached as the bid's index.html, with the exact text the server sent.
        assertEquals(PAGE, adsDir.resolve("bid-load/index.html").readText())
        assertTrue(adsDir.resolve("bid-load/data.json").isFile)
        // A file that can't be had is tried again once (the remote config's retries), then the load fails.
        max.heard.clear()
        adapter.loadRewardedAd(params("bid-broken"), app.get(), max)
        waitFor("failed load") { max.heard.isNotEmpty() }
        assertEquals(listOf("loadFailed -1"), max.heard)
        // Two requests for the file: the first try and one retry.
        assertEquals(2, server.requests.count { it.path == "/files/missing.mp4" })
        // A failed load removes the bid's folder and reports an error_ad_display event carrying
        // its bid.
        assertFalse(adsDir.resolve("bid-broken").exists())
        assertEquals("bid-broken", event("error_ad_display", "bid-broken").getJSONObject("params").getJSONObject("params").getString("idBid"))
    }

    @Test
    fun job2_prefetchFillsItsFolderAndLeftoverAdsAreReportedOrDropped() {
        // The prefetch folder sits beside "ads", not inside it.
        val prefetched = File(adsDir.parentFile, "prefetch/common.js")
        waitFor("prefetch") { prefetched.isFile }
        assertEquals(1, server.find("/api/v1/prefetch").size)
        val store = getKoin().get<EventStore>()
        waitFor("prefetch timestamp") { store.prefsProvider.value.getLong("prefetch_timestamp", 0) > 0 }
        // With a prefetch timestamp stored, prefetchIfStale makes no new request, so the count
        // stays 1.
        runBlocking { store.prefetchIfStale() }
        assertEquals(1, server.find("/api/v1/prefetch").size)
        // Leftovers of a run: an ad shown and never finished, an ad never shown, a folder without data.
        fun leftover(bid: String, shown: Boolean) = adsDir.resolve(bid).apply {
            mkdirs()
            // A leftover's data.json names its bid and a loss URL on the test server. The
            // ads_start_signal file marks it as shown.
            resolve("data.json").writeText(JSONObject().put("show", true).put("idBid", bid).put("cache", org.json.JSONArray())
                .put("lossUrl", org.json.JSONArray().put(JSONObject().put("url", "${server.host}/loss/$bid"))).toString())
            if (shown) resolve("ads_start_signal").createNewFile()
        }
        val shown = leftover("left-shown", true)
        val unshown = leftover("left-unshown", false)
        val broken = adsDir.resolve("left-broken").apply { mkdirs() }
        // Every leftover folder is deleted, whether shown, unshown or without data.
        runBlocking { store.processPrefetch() }
        assertFalse(shown.exists() || unshown.exists() || broken.exists())
        event("error_ad_display", "left-shown")
        waitFor("loss url") { server.requests.any { it.path == "/loss/left-unshown" } }
        // A shown leftover reports a display error and an unshown one hits its loss URL; neither
        // does the other's.
        assertFalse(server.requests.any { it.path == "/loss/left-shown" })
    }

    @Test
    fun job3_showRunsThePageAndItsBridgesAndMaxHearsEachStep() {
        adapter.loadRewardedAd(params("bid-show"), app.get(), max)
        waitFor("load") { "loaded" in max.heard }
        val fragment = show(true, "bid-show")
        val webView = fragment.webView()
        // The view model holds the page as a base URL and the HTML; the base URL ends in the bid's
        // folder.
        val (baseUrl, html) = fragment.viewModel.htmlPage.value!!
        assertEquals(PAGE, html)
        assertTrue(baseUrl.startsWith("https://appassets.androidplatform.net/") && baseUrl.endsWith("/bid-show/"))
        // The page's files come from the ad's folder through the asset loader.
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(baseUrl + "common.js")
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // Files the page requests under its base URL are served from the ad's folder.
        assertEquals("var shared = 1;", fragment.stateHolder.value.shouldInterceptRequest(webView, request)!!.data.reader().readText())
        // The finish is called by hand; "displayed" reaches MAX after it.
        fragment.stateHolder.value.onPageFinished(webView, baseUrl)
        waitFor("displayed") { "displayed" in max.heard }
        val web = shadowOf(webView)
        waitFor("onScreen sent to the page") { web.lastEvaluatedJavascript?.contains("onScreen") == true }
        (web.getJavascriptInterface("APTAdAndroid") as AptAdJsInterface).run {
            assertEquals("bid-show", getIdBid())
            // A click-through from the page reaches MAX as "clicked".
            onClickThrough()
        }
        waitFor("clicked") { "clicked" in max.heard }
        (web.getJavascriptInterface("APTEventAndroid") as AptEventBridge).triggerEvent("page_event", "{\"step\":2}", 0, null)
        // The page's own event is posted with its JSON nested under params.params.
        assertEquals(2, event("page_event", "step").getJSONObject("params").getJSONObject("params").getInt("step"))
        (web.getJavascriptInterface("APTVideoAndroid") as VideoJavascriptBridge).run {
            setWidth(320)
            // No video has been loaded, so the video bridge reports a duration of 0.
            assertEquals(0f, getDuration())
        }
        (web.getJavascriptInterface("APTAdAndroid") as AptAdJsInterface).closeAd()
        waitFor("rewarded") { "rewarded" in max.heard }
        // Closing gives "hidden" before "rewarded", finishes the activity and frees the bid's
        // folder.
        assertEquals(listOf("loaded", "displayed", "clicked", "hidden", "rewarded"), max.heard)
        assertTrue(fragment.requireActivity().isFinishing)
        waitFor("folder released") { !adsDir.resolve("bid-show").exists() }
    }

    @Test
    fun job4_impressionDisplayErrorAndLossAreReported() {
        loadInterstitial("bid-crash")
        val fragment = show(false, "bid-crash")
        // The finished page reports an ad_view impression whose server payload names the campaign
        // "c-" plus the bid.
        fragment.stateHolder.value.onPageFinished(fragment.webView(), "page")
        val view = event("ad_view", "bid-crash").getJSONObject("params").getJSONObject("params")
        assertEquals("c-bid-crash", view.getJSONObject("serverPayload").getString("campaign"))
        // The page's renderer dies: the show fails.
        fragment.stateHolder.value.onRenderProcessGone(fragment.webView(), null)
        waitFor("hidden") { "hidden" in max.heard }
        // A dead renderer after display gives "displayFailed 19", then "hidden".
        assertEquals(listOf("loaded", "displayed", "displayFailed 19", "hidden"), max.heard)
        event("error_ad_display", "bid-crash")
        // A failed show reports a display error but no loss.
        assertFalse(server.requests.any { it.path == "/loss/bid-crash" })
        // An ad loaded and dropped unshown reports its loss.
        max.heard.clear()
        loadInterstitial("bid-lost")
        // Destroying the adapter while an ad is loaded and unshown sends that ad's loss URL.
        adapter.onDestroy()
        waitFor("loss url") { server.requests.any { it.path == "/loss/bid-lost" } }
    }

    @Test
    fun job5_maxRevenueEventsAreTrackedOnceTheConfigAsksForImpressions() {
        val communicator = AppLovinCommunicator.getInstance(app.get())
        // Revenue messages are heard only once the SDK has subscribed to max_revenue_events.
        waitFor("subscription") { communicator.hasSubscriber("max_revenue_events") }
        val data = Bundle().apply {
            putDouble("revenue", 0.25)
            putString("id", "imp-1")
            putString("network_name", "Braviria")
        }
        communicator.publish(AppLovinCommunicatorMessage(data, "max_revenue_events", "max"))
        val params = event("applovin_view", "imp-1").getJSONObject("params").getJSONObject("params")
        assertEquals(0.25, params.getDouble("revenueSum"), 0.0)
        assertEquals("Braviria", params.getString("networkName"))
        // The message carries no currency; the tracked event is given USD.
        assertEquals("USD", params.getString("currency"))
    }
}
