/*
 * Starts the SDK through its MAX bridge in a Robolectric sandbox, points it at the loopback
 * StandInServer, and checks both the requests the server recorded and the SDK's Koin-provided
 * components. setUp creates the MRGS provider, starts the game activity through AppStart, and then
 * touches the lazy `started`. That runs StandInServer.start with the activity, which returns at
 * once when the SDK is already initialised. Server requests come from the SDK's own threads, so
 * every check polls through `wait`. The server's request list is shared by all tests in one
 * sandbox, so checks filter requests by path and body text.
 */
package com.braviria.internal

import android.content.Context
import android.util.Log
import com.applovin.mediation.adapter.MaxAdapter
import com.braviria.Braviria
import com.elneren.adapters.custom.braviria.BraviriaMaxBridge
import com.prilarex.battleprime.AppStart
import com.prilarex.battleprime.MainActivity
import games.my.mrgs.MrgsApp
import com.braviria.internal.StandInServer.Companion.SESSION_TIMEOUT
import com.braviria.internal.StandInServer.Companion.server
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.KoinComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/**
 * The SDK's part-1 jobs, driven as MAX drives the bridge. The SDK lives once per process (a
 * Robolectric sandbox), so the first test starts it (through BraviriaMaxBridge, after MainActivity)
 * and the others use it; the session job starts it in a sandbox of its own.
 */
@RunWith(RobolectricTestRunner::class)
class BraviriaSdkTest : KoinComponent {
    /**
     * Makes `get<...>()` resolve from the SDK's own Koin application held by KoinHolder instead of
     * Koin's global context.
     */
    override fun getKoin() = KoinHolder.getKoinApp()

    private lateinit var app: ActivityController<MainActivity>
    /**
     * Cast to BraviriaSdk so the tests can reach appContext, params and logger.
     */
    private val sdk get() = Braviria.getInstance() as BraviriaSdk
    private val prefs get() = getKoin().get<android.content.SharedPreferences>()

    @Before
    fun setUp() {
        // MRGS's lifecycle watcher comes with the app's providers, before its activity.
        MrgsApp.createProvider()
        app = AppStart.start()
        // Must follow AppStart.start, because StandInServer.start needs the activity for
        // AppLovinSdk.getInstance and for the adapter's initialize call.
        started
    }

    /**
     * `.let { }` turns the controller chain into a Unit expression, since JUnit 4 only runs
     * methods that return void.
     */
    @After
    fun tearDown() = app.pause().stop().destroy().let { }

    private val started by lazy { StandInServer.start(app.get()) }

    private fun wait(what: String, condition: () -> Boolean) = AppStart.await(what) { condition() }

    /**
     * Polls until some event request's body contains "name":"<name>", then parses the earliest
     * one, because requests are appended in arrival order.
     */
    private fun eventBody(name: String): JSONObject {
        wait("event $name") { server.find("/api/v1/event", "\"name\":\"$name\"").isNotEmpty() }
        return server.find("/api/v1/event", "\"name\":\"$name\"").first().json
    }

    @Test
    fun job1_startInitialisesOnceAndSendsTheInstallEvent() {
        assertTrue(BraviriaMaxBridge.adapter.isInitialized)
        // initStatus is written by the MAX listener passed to initialize in StandInServer.start.
        assertEquals(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, StandInServer.initStatus)
        assertEquals("0.0.9", BraviriaMaxBridge.version)
        val body = eventBody("install")
        assertEquals("event", body.getString("action"))
        assertTrue(prefs.contains("appInstallTimestamp"))
        // A second start only warns; the install event is not sent again.
        BraviriaMaxBridge.adapter.initialize(sdk.appContext, "other")
        // A count of exactly 1 shows that the second initialize, with key "other", did not send a
        // second install event.
        assertEquals(1, server.find("/api/v1/event", "\"name\":\"install\"").size)
    }

    @Test
    fun job2_remoteConfigIsFetchedSavedAndRead() {
        val resolver = getKoin().get<ConfigResolver>()
        // The config fetch is asynchronous, so the resolver's fields are read only after
        // remoteConfig is set.
        wait("remote config") { resolver.remoteConfig != null }
        // coerceAtMost(1) turns any count of one or more into 1, so three config requests pass and
        // zero fails; the check only needs at least one fetch.
        assertEquals(1, server.find("/api/v1/config").size.coerceAtMost(1))
        // 500 ms comes from the server's config and overrides the local setting.
        assertEquals(SESSION_TIMEOUT, resolver.sessionTimeoutMillis())
        assertEquals("x", resolver.remoteConfig!!.extraConfig.value.getString("extra"))
        val saved = prefs.getString("remoteConfig", null)
        assertEquals(SESSION_TIMEOUT, JSONObject(saved!!).getLong("sessionTimeout"))
    }

    @Test
    fun job3_eventsAreQueuedSentRetriedAndDropped() {
        // Each queued code answers one request whose body contains the word, and later requests
        // get 200. A code of -1 answers HTTP 200 with errorCode 1 in the body.
        server.answer("retry_me", 500)
        server.answer("drop_me", 400)
        server.answer("refused_me", -1)
        val tracker = getKoin().get<EventTracker>()
        tracker.track(AnalyticsEvent("retry_me"))
        tracker.track(AnalyticsEvent("drop_me"))
        tracker.track(AnalyticsEvent("refused_me"))
        // A count of two means a 500 answer, then a retry that got 200.
        wait("retried event") { server.find("/api/v1/event", "retry_me").size == 2 }
        // The event is retried even though its HTTP status was 200, because the body carried an
        // errorCode.
        wait("event refused in a 200 answer retried") { server.find("/api/v1/event", "refused_me").size == 2 }
        val queue = sdk.appContext.getDir("braviria", Context.MODE_PRIVATE).resolve("SendingQueue")
        // An empty SendingQueue directory shows that all three events were settled, either sent or
        // dropped.
        wait("empty queue") { queue.list().isNullOrEmpty() }
        // A 400 answer is not retried: the event left the queue after one request.
        assertEquals(1, server.find("/api/v1/event", "drop_me").size)
    }

    @Test
    fun job4_requestsCarryAppDeviceConsentSessionAndIds() {
        wait("remote config") { getKoin().get<ConfigResolver>().remoteConfig != null }
        sdk.params.userId = "user-7"
        // commit writes synchronously, so the TCF values are stored before the event below is
        // built.
        getKoin().get<ConsentManager>().prefsLazy.value.edit()
            .putString("IABTCF_TCString", "tcf-string").putInt("IABTCF_gdprApplies", 1).commit()
        // The preferences the SDK's MRGS id source opened (each test has its own application).
        val sources = IdSupportChecker::class.java.getDeclaredField("sources").apply { isAccessible = true }.get(getKoin().get<IdSupportChecker>())
        ((sources as Map<*, *>)[AdIdType.MRGS_DEVICE_ID] as RemoteConfigProvider).prefs.value.edit().putString("openUdid", "mrgs-device").commit()
        // Tracked only after the user id, consent and MRGS id are set, so the event's env and app
        // sections carry them.
        getKoin().get<EventTracker>().track(AnalyticsEvent("enriched"))
        val body = eventBody("enriched")
        val env = body.getJSONObject("env")
        assertEquals("com.prilarex.battleprime", env.getString("appBundle"))
        assertEquals("tcf-string", env.getString("tcfConsentString"))
        assertEquals(1, env.getInt("tcfGdprApplies"))
        assertEquals("Android", env.getString("osName"))
        assertFalse(env.getBoolean("deviceHasGms"))
        // getString already throws when idSession is missing, so this line checks that the key is
        // present.
        assertNotNull(env.getString("idSession"))
        val user = body.getJSONObject("app")
        assertEquals("user-7", user.getString("idAppUser"))
        assertEquals("mrgs-device", user.getString("deviceMrgsId"))
        // "app-key" is the app_id that StandInServer.start passes to the MAX initialize call.
        assertEquals("app-key", body.getString("appKey"))
        assertEquals(SESSION_TIMEOUT, body.getJSONObject("conf").getLong("sessionTimeout"))
    }

    /** In a sandbox of its own (the package named holds no class): the SDK follows the activities of this test's app. */
    @Test
    @Config(instrumentedPackages = ["com.braviria.session"])
    fun job5_aSessionEndsWhenTheActivityStopsAndANewOneStartsPastTheTimeout() {
        wait("remote config") { getKoin().get<ConfigResolver>().remoteConfig != null }
        val sessions = getKoin().get<SessionManager>()
        fun starts() = server.find("/api/v1/event", "\"name\":\"session_start\"").size
        // The SDK started after the activity did; once it counts the activity, its session starts.
        wait("first session_start") { starts() == 1 }
        // The id of the running session, which should be closed by a session_end once the app
        // returns.
        val ended = sessions.currentSession.id
        app.pause().stop()
        wait("session saved") { prefs.getString("session", "")!!.contains(ended) }
        // Sleeps in real time for the timeout plus a 200 ms margin, so that resuming falls past
        // the session timeout.
        Thread.sleep(SESSION_TIMEOUT + 200)
        app.restart().resume()
        // The session id sits two "params" levels deep in a session_end body.
        fun endOf(request: StandInServer.Request) = request.json.getJSONObject("params").getJSONObject("params").optString("idSession")
        wait("session_end of $ended") { server.find("/api/v1/event", "\"name\":\"session_end\"").any { endOf(it) == ended } }
        // Requires both a second session_start and a new current id, different from the ended one.
        wait("new session") { starts() == 2 && sessions.currentSession.id != ended }
    }

    @Test
    fun job6_logsGoToLogcatAndUpToTheServerOnceEnabled() {
        // `||` means the probe is only logged when start-up left no CORE lines; in that case it
        // must appear at DEBUG level under the same tag.
        assertTrue(ShadowLog.getLogsForTag("BraviriaSDK[CORE]").isNotEmpty() || run {
            LogChannel.CORE.log { "probe" }
            ShadowLog.getLogsForTag("BraviriaSDK[CORE]").any { it.type == Log.DEBUG && it.msg == "probe" }
        })
        wait("remote logging on") { sdk.logger.enabled == true }
        repeat(260) { LogChannel.EVENT.log { "remote line $it" } }
        wait("debug upload") { server.find("/api/v1/debug", "remote line").isNotEmpty() }
        // The debug upload carries its lines in params.messages, which must not be empty.
        assertTrue(server.find("/api/v1/debug").first().json.getJSONObject("params").getJSONArray("messages").length() > 0)
    }
}
