package com.velvovik.adapters

import com.prilarex.admediator.Mediation
import com.prilarex.battleprime.AppStart
import com.prilarex.battleprime.MainActivity
import com.velvovik.internal.services.Services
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

    private val nets = listOf(
        Net("Unity", ids("unity-game")) { com.unity3d.ads.UnityAds.fill = it },
        Net("Bigo", ids("bigo-app")) { sg.bigo.ads.BigoAdSdk.fill = it },
        Net("Pangle", ids("pangle-app")) { com.bytedance.sdk.openadsdk.api.init.PAGSdk.fill = it },
        Net("DTExchange", ids("dt-app")) { com.fyber.inneractive.sdk.external.InneractiveAdManager.fill = it },
        Net("InMobi", ids("inmobi-account").put("inter", "1001").put("reward", "1002")) { com.inmobi.sdk.InMobiSdk.fill = it },
        Net("IronSource", ids("is-app-key")) { com.ironsource.mediationsdk.IronSource.fill = it },
        Net("AppLovin", ids(""), JSONObject().put("sdkKey", "k".repeat(86))) { com.applovin.sdk.AppLovinAdService.fill = it },
        Net("Yandex", ids("")) { com.yandex.mobile.ads.common.MobileAds.fill = it },
        Net("AdMob", ids(""), JSONObject().put("appId", "ca-app-pub-0~1")) { com.google.android.gms.ads.MobileAds.fill = it },
    )

    private fun ids(appId: String) = JSONObject().put("AppId", appId).put("inter", "inter-1").put("reward", "reward-1").put("banner", "banner-1")

    @Before
    fun setUp() {
        Mediation.reset()
        app = AppStart.start()
    }

    @After
    fun tearDown() {
        Mediation.settle()
        app.pause().stop().destroy()
    }

    private fun config(net: Net) = JSONObject(net.config.toString())
        .put("networks", JSONArray().put(JSONObject().put("network", net.name).put("settings", net.settings)))
        .put("interstitialEcpm", JSONArray().put(2.0)).put("rewardedEcpm", JSONArray().put(3.0)).put("bannerEcpm", JSONArray().put(1.0))

    @Test
    fun eachNetworkLoadsThroughItsAgentAndFailsWithNoFill() {
        for (net in nets) {
            Mediation.reset()
            ShadowLog.clear()
            Mediation.config = config(net)
            net.fill(true)
            val backend = Mediation.start(Mediation.props("com.prilarex.${net.name}", manual = true))
            assertTrue(net.name, Services.adapters.getCachedAdapter(net.name)!!.javaClass.name == "com.velvovik.adapters.${net.name}Adapter")
            backend.loadAd(0)
            Mediation.await("nativeOnAdLoaded ptr=7 adType=0")
            net.fill(false)
            backend.loadAd(1)
            assertEquals(net.name, "nativeOnAdFailedToLoad ptr=7 adType=1 error=No fill", Mediation.await("nativeOnAdFailedToLoad"))
            Mediation.settle()
        }
    }
}
