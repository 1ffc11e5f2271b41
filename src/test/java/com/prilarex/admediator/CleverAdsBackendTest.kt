/*
 * Each test starts from MediationTest's reset and a freshly started app. It may first write the
 * loopback config server's answer into Mediation.config, then builds the backend through
 * Mediation.start, which returns once the engine has heard the init outcome. Results are engine
 * log lines keyed by the handle (7 unless given) and adType, where 0 is the interstitial and 1 the
 * rewarded type, as the wait messages name them. Further checks read SDK statics in Services,
 * NetworkSettings, AudienceNetworkSettings and StandInNetAdapter, the SDK's shared preferences and
 * the FirebaseAnalytics log. awaitDialog and closeButton find the showing dialog and the first
 * button inside a view tree.
 */
package com.prilarex.admediator

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.prilarex.EngineLog
import com.prilarex.battleprime.R
import com.prilarex.core.BlitzActivity
import com.velvovik.adapters.AudienceNetworkSettings
import com.velvovik.adapters.StandInNetAdapter
import com.velvovik.internal.services.Services
import core.NetworkSettings
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The engine's calls on CleverAdsBackend, one test a job; results through the engine stand-in's log. */
@RunWith(RobolectricTestRunner::class)
class CleverAdsBackendTest : MediationTest() {
    @Test
    fun initialiseHandsTheEngineSettingsToTheSdk() {
        // An empty id is accepted here only because testMode is true; manual stops the backend
        // from loading ads until loadAd is called.
        val props = Mediation.props("", testMode = true, manual = true)
        props.putString("android.data_processing_option", "LDU")
        Mediation.start(props, 42)

        // The handle 42 passed to start is echoed as ptr in the engine's line.
        assertEquals("nativeOnSdkInitialized ptr=42 version=3.5.1", Mediation.await("nativeOnSdk"))
        assertTrue(Services.isTestMode())
        assertTrue(Services.debugMode)
        // The manual flag is expected to give loadingMode 5.
        assertEquals(5, NetworkSettings.settings.loadingMode)
        assertArrayEquals(arrayOf("LDU"), AudienceNetworkSettings.dataProcessingOptions)
        assertTrue(Services.managers.containsKey("demo"))
        // A test-mode start with an empty id must not ask the config server at all, so the request
        // counter stays 0.
        assertEquals("the demo configuration needs no server", 0, Mediation.requests)
    }

    @Test
    fun loadWithNoNetworkToFillFailsForEachType() {
        val backend = Mediation.start(Mediation.props("", testMode = true, manual = true))

        // No network is configured, so each type's load must end in nativeOnAdFailedToLoad
        // carrying an error text.
        backend.loadAd(0)
        assertTrue(Mediation.await("nativeOnAdFailedToLoad ptr=7 adType=0").contains("error="))
        backend.loadAd(1)
        Mediation.await("nativeOnAdFailedToLoad ptr=7 adType=1")
    }

    @Test
    fun displayShowsTheLoadedAdAndKeepsTheInterval() {
        // The prices are eCPMs, so 2.5 becomes cpm=0.0025 per impression in the shown line (2.5 /
        // 1000); interstitialInterval is 60.
        Mediation.config = Mediation.network(2.5, 3.0).put("interstitialInterval", 60)
        val backend = Mediation.start(Mediation.props("com.prilarex.battleprime", manual = true))
        backend.loadAd(0)
        Mediation.await("nativeOnAdLoaded ptr=7 adType=0")

        backend.displayAd(0)
        val shown = Mediation.await("nativeOnShown ptr=7 adType=0")
        assertTrue(shown, shown.contains("network=StandInNet") && shown.contains("cpm=0.0025"))
        // The adapter keeps the agent it showed, so the test can fire the click and close
        // callbacks by hand.
        val agent = StandInNetAdapter.lastAgent!!
        agent.onAdClicked()
        Mediation.await("nativeOnClicked ptr=7 adType=0")
        agent.onAdClosed()
        Mediation.await("nativeOnClosed ptr=7 adType=0")

        // The second display comes well within the 60 interval, since each wait moves the looper
        // clock only 20 ms per round, so it must fail.
        backend.displayAd(0)
        assertEquals("nativeOnShowFailed ptr=7 adType=0 error=Interval between ads not passed", Mediation.await("nativeOnShowFailed"))
    }

    @Test
    fun rewardedAdThatEndsCompletesBeforeItCloses() {
        val backend = Mediation.start(Mediation.props("", testMode = true))

        // Without manual loading the backend loads on its own, so the rewarded ad is shown without
        // a loadAd call.
        backend.displayAd(1)
        Mediation.await("nativeOnShown ptr=7 adType=1")
        // The ad's close button is searched in the latest dialog's window; clicking it after the
        // ad has ended must report complete, then closed.
        closeButton(ShadowDialog.getLatestDialog().window!!.decorView).performClick()
        Mediation.await("nativeOnClosed ptr=7 adType=1")

        val lines = EngineLog.lines()
        // nativeOnComplete must be present (index 0 or more) and logged before nativeOnClosed.
        assertTrue(lines.toString(), lines.indexOf("nativeOnComplete ptr=7 adType=1") in 0 until lines.indexOf("nativeOnClosed ptr=7 adType=1"))
    }

    @Test
    fun setAdEnabledIsWhatIsAdEnabledTells() {
        val backend = Mediation.start(Mediation.props("", testMode = true))
        assertTrue(backend.isAdEnabled(0))

        backend.setAdEnabled(0, false)
        // The enabled state is polled rather than read at once, and disabling type 0 must leave
        // type 1 enabled.
        Mediation.until("interstitial disabled") { !backend.isAdEnabled(0) }
        assertTrue(backend.isAdEnabled(1))
        backend.setAdEnabled(0, true)
        Mediation.until("interstitial enabled") { backend.isAdEnabled(0) }
    }

    @Test
    fun consentFlowShowsTheSdksOwnDialogAndKeepsTheAnswer() {
        // The reset config object is changed in place; consent flow mode 1 with a gdpr policy
        // makes the SDK show its own dialog at start.
        Mediation.config.put("consentFlowMode", 1).put("privacyPolicy", "gdpr")
        Mediation.start(Mediation.props("com.prilarex.battleprime"))

        val dialog = awaitDialog()
        // Accepting must set both the consent flow status and the privacy consent status to 1.
        dialog.findViewById<Button>(R.id.gdpr_accept).performClick()
        assertEquals(1, Services.consentFlow.status)
        assertEquals(1, Services.privacy.consentStatus)
    }

    @Test
    fun impressionRevenueAndAnalyticsEventsAreStored() {
        Mediation.config = Mediation.network(2.5, 3.0).put("analyticsMode", 0x81)
        val backend = Mediation.start(Mediation.props("com.prilarex.battleprime", manual = true))
        backend.loadAd(0)
        Mediation.await("nativeOnAdLoaded")
        backend.displayAd(0)
        // After the first shown interstitial at 2.5 eCPM, the depth is 1 and the lifetime revenue
        // 2.5.
        assertTrue(Mediation.await("nativeOnShown").contains("impressionDepth=1 lifetimeRevenue=2.5"))

        val prefs = BlitzActivity.instance.getSharedPreferences("com.cleversolutions.ads.file", Context.MODE_PRIVATE)
        assertEquals(1, prefs.getInt("prefs_impression_depth", 0))
        // The stored revenue is a long scaled by a million: 2.5 is kept as 2_500_000.
        assertEquals(2_500_000L, prefs.getLong("prefs_impression_revenue", 0))
        val events = EngineLog.lines("FirebaseAnalytics")
        // The same 2.5 appears as price=2500 in the PSV_AdEvent and as value=0.0025 in
        // ad_impression.
        assertTrue(events.toString(), events.any { it.startsWith("PSV_AdEvent") && it.contains("action=TryShow") && it.contains("price=2500") })
        assertTrue(events.toString(), events.any { it.startsWith("ad_impression") && it.contains("ad_source=StandInNet") && it.contains("value=0.0025") })
    }

    private fun awaitDialog(): android.app.Dialog {
        var dialog: android.app.Dialog? = null
        // Only a dialog that is already showing counts, so a dialog that was created but not yet
        // shown keeps the wait going.
        Mediation.until("the consent dialog") {
            dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
            dialog != null
        }
        return dialog!!
    }

    private fun closeButton(view: View): Button {
        if (view is Button) return view
        // Depth-first search: runCatching swallows the NoSuchElementException of a child with no
        // button, and the return inside it leaves closeButton with the first Button found.
        if (view is ViewGroup) for (i in 0 until view.childCount) runCatching { return closeButton(view.getChildAt(i)) }
        // Reached when neither this view nor any child holds a Button, which tells the caller's
        // runCatching to try the next sibling.
        throw NoSuchElementException()
    }
}
