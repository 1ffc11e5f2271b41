package com.prilarex.admediator

import android.os.Bundle
import com.prilarex.EngineLog
import com.prilarex.core.BlitzActivity
import com.sun.net.httpserver.HttpServer
import com.velvovik.adapters.StandInNetAdapter
import com.velvovik.internal.ConfigRequest
import com.velvovik.internal.content.FullscreenShow
import com.velvovik.internal.impl.AdsSettingsImpl
import com.velvovik.internal.services.ServiceTask
import com.velvovik.internal.services.Services
import core.NetworkSettings
import java.net.InetSocketAddress
import org.json.JSONObject
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import com.prilarex.battleprime.AppStart
import com.prilarex.battleprime.MainActivity
import org.junit.After
import org.junit.Before
import org.robolectric.android.controller.ActivityController

/** Each test a new start: the SDK reset and the app started, then the SDK settled and the app destroyed. */
abstract class MediationTest {
    private lateinit var app: ActivityController<MainActivity>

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
}

/** Starts the mediation as the engine does, against a loopback config server the test writes, which also tells a client its address. */
object Mediation {
    /**
     * Port 0 lets the system pick a free port on loopback. reset() writes that port into the SDK's
     * URLs, so no test depends on a fixed port.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    @Volatile var config = JSONObject()
    @Volatile var status = 200
    @Volatile var requests = 0

    init {
        // The root context answers every path except /ip, including /config. It counts each
        // request so a test can tell whether the SDK asked the server at all.
        server.createContext("/") { exchange ->
            exchange.requestBody.readBytes()
            requests++
            val bytes = config.toString().toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        // Answers the caller's own address as {"ip": ...}, which here is always a loopback
        // address.
        server.createContext("/ip") { exchange ->
            val bytes = JSONObject().put("ip", exchange.remoteAddress.address.hostAddress).toString().toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    /** A configuration with the test network at these prices. */
    fun network(interstitial: Double, rewarded: Double) = JSONObject()
        .put("networks", org.json.JSONArray().put(JSONObject().put("network", "StandInNet")))
        .put("interstitialEcpm", org.json.JSONArray().put(interstitial))
        .put("rewardedEcpm", org.json.JSONArray().put(rewarded))

    /** What a process starts from: the SDK's state is process-wide, each test is a new start. */
    fun reset() {
        Services.flags = 0
        Services.debugMode = false
        Services.managers.clear()
        Services.analytics.mode = 4
        Services.impressionDepth = 0
        Services.impressionRevenue = 0
        Services.privacy.consentStatus = 0
        Services.privacy.privacyPolicy = null
        Services.consentFlow.apply { status = 0; showMode = 1; current = null; pendingRequest = null }
        NetworkSettings.settings = AdsSettingsImpl()
        FullscreenShow.activeInstance = null
        FullscreenShow.lastShowTime.set(0)
        StandInNetAdapter.fill = true
        StandInNetAdapter.lastAgent = null
        (Services.adapterRegistry.first as HashMap<*, *>).clear()
        // The SDK's URLs are pointed at this server again on every reset, after the rest of its
        // state is back at its start values.
        ConfigRequest.url = "http://127.0.0.1:${server.address.port}/config"
        ServiceTask.ipLookupUrl = "http://127.0.0.1:${server.address.port}/ip"
        // A test sees only its own configuration, status and request count.
        config = JSONObject()
        status = 200
        requests = 0
    }

    /**
     * Drops what the SDK's background thread still has queued and waits for what it runs, while
     * this test's application is still there: the next test is a new process.
     */
    fun settle() {
        val handler = com.velvovik.sdk.base.ThreadUtils.backgroundHandler
        // A null token removes every pending callback and message of this handler.
        handler.removeCallbacksAndMessages(null)
        val idle = java.util.concurrent.CountDownLatch(1)
        // The handler runs posts in order, so once this marker runs, the task that was running
        // before it has finished. The wait result is not checked, so a stuck task delays teardown
        // by at most 10 s.
        handler.post { idle.countDown() }
        idle.await(10, java.util.concurrent.TimeUnit.SECONDS)
    }

    fun props(id: String, testMode: Boolean = false, manual: Boolean = false) = Bundle().apply {
        putString("android.cas_id", id)
        putBoolean("test_mode", testMode)
        putBoolean("manual_ad_load", manual)
        putBoolean("debug_mode", true)
    }

    /** The engine creates the backend; returns it once the engine was told the outcome. */
    fun start(props: Bundle, ptr: Long = 7L): CleverAdsBackend {
        val backend = CleverAdsBackend(BlitzActivity.instance, ptr, props)
        await("nativeOnSdk")
        return backend
    }

    /**
     * Lets the app's threads run, the clock moving on as it does, until the engine has received a
     * call that starts so; returns that line.
     */
    fun await(start: String): String {
        var line: String? = null
        // This takes the first matching line. A second await with the same prefix returns the same
        // line until the log is cleared.
        until("the engine's $start") { line = EngineLog.lines().firstOrNull { it.startsWith(start) }; line != null }
        return line!!
    }

    fun until(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10000
        while (!condition()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out waiting for $what; the engine had " + EngineLog.lines())
            // Each round moves the main looper's clock 20 ms so delayed posts fire. The 5 ms sleep
            // gives background threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }
}
