/*
 * Each test sets up one condition before the start — an empty id, a failing server, a stored
 * configuration, a disabled type, no fill, an early close, manual loading, or a consent mode. It
 * then checks the matching engine log line or the SDK's consent flow status. The server answers
 * every path with Mediation.config and Mediation.status and counts its requests, which is how the
 * stored-configuration test sees that no second request was sent.
 */
package com.prilarex.admediator

import android.os.Looper
import com.google.android.ump.UserMessagingPlatform
import com.prilarex.EngineLog
import com.prilarex.core.BlitzActivity
import com.velvovik.adapters.StandInNetAdapter
import com.velvovik.internal.services.Services
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rules and error paths the jobs rest on: ids, the config server, enabled types, fill, reward, consent modes. */
@RunWith(RobolectricTestRunner::class)
class MediationRulesTest : MediationTest() {
    @Test
    fun anEmptyIdOutsideTestModeIsNotRegistered() {
        Mediation.start(Mediation.props(""))
        // Outside test mode an empty id fails the init before any ad work, with this exact error.
        assertEquals("nativeOnSdkFailedToInit ptr=7 error=Not registered ID", Mediation.await("nativeOnSdk"))
    }

    @Test
    fun aConfigServerThatFailsFailsTheInit() {
        Mediation.status = 500
        Mediation.start(Mediation.props("com.prilarex.battleprime"))
        // A 500 answer from the config server is reported to the engine as a connection failure.
        assertEquals("nativeOnSdkFailedToInit ptr=7 error=Connection failed", Mediation.await("nativeOnSdk"))
    }

    @Test
    fun aStoredConfigurationIsUsedWithoutAskingTheServerAgain() {
        Mediation.start(Mediation.props("com.prilarex.battleprime"))
        // The first start asks the server once; the second backend must reuse the stored
        // configuration, so the count stays 1.
        assertEquals(1, Mediation.requests)

        Services.managers.clear()
        // Clearing managers and using handle 8 makes this a separate start whose line can be told
        // apart from the first backend's in the shared log.
        CleverAdsBackend(BlitzActivity.instance, 8L, Mediation.props("com.prilarex.battleprime"))
        Mediation.await("nativeOnSdkInitialized ptr=8")
        assertEquals(1, Mediation.requests)
    }

    @Test
    fun aDisabledTypeNeitherLoadsNorShows() {
        val backend = Mediation.start(Mediation.props("", testMode = true, manual = true))
        backend.setAdEnabled(0, false)
        // The load is sent only after the disable is seen, otherwise it could run while the type
        // is still enabled.
        Mediation.until("interstitial disabled") { !backend.isAdEnabled(0) }

        backend.loadAd(0)
        assertEquals("nativeOnAdFailedToLoad ptr=7 adType=0 error=Ad type disabled", Mediation.await("nativeOnAdFailedToLoad"))
        backend.displayAd(0)
        assertEquals("nativeOnShowFailed ptr=7 adType=0 error=Ad type disabled", Mediation.await("nativeOnShowFailed"))
    }

    @Test
    fun aNetworkWithNoFillEndsTheLoadInFailure() {
        // The adapter is told not to fill, so the configured network answers the load with no
        // fill, and the display after it fails too.
        StandInNetAdapter.fill = false
        Mediation.config = Mediation.network(2.5, 3.0)
        val backend = Mediation.start(Mediation.props("com.prilarex.battleprime", manual = true))

        backend.loadAd(0)
        assertEquals("nativeOnAdFailedToLoad ptr=7 adType=0 error=No fill", Mediation.await("nativeOnAdFailedToLoad"))
        backend.displayAd(0)
        Mediation.await("nativeOnShowFailed ptr=7 adType=0")
    }

    @Test
    fun aRewardedAdClosedBeforeItsEndIsNotCompleted() {
        Mediation.config = Mediation.network(2.5, 3.0)
        val backend = Mediation.start(Mediation.props("com.prilarex.battleprime", manual = true))
        backend.loadAd(1)
        Mediation.await("nativeOnAdLoaded ptr=7 adType=1")

        backend.displayAd(1)
        Mediation.await("nativeOnShown ptr=7 adType=1")
        // Closing through the agent before the rewarded ad ends must log closed but never
        // nativeOnComplete.
        StandInNetAdapter.lastAgent!!.onAdClosed()
        Mediation.await("nativeOnClosed ptr=7 adType=1")
        assertFalse(EngineLog.lines().toString(), EngineLog.lines().any { it.startsWith("nativeOnComplete") })
    }

    @Test
    fun manualLoadingLoadsNothingUntilTheEngineAsks() {
        Mediation.start(Mediation.props("", testMode = true, manual = true))
        // Fifty rounds of 20 ms of looper time plus short real sleeps give the background work
        // time to run; with manual loading only the init line may appear.
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(5) }
        assertEquals(listOf("nativeOnSdkInitialized ptr=7 version=3.5.1"), EngineLog.lines())
    }

    @Test
    fun consentModeNoneOnlyTellsWhetherConsentIsRequired() {
        Mediation.config.put("consentFlowMode", 0).put("privacyPolicy", "gdpr")
        Mediation.start(Mediation.props("com.prilarex.battleprime"))
        Mediation.until("the consent status") { Services.consentFlow.status != 0 }
        // With mode 0 and a gdpr policy no dialog is answered, yet the status must move from 0 to
        // 5.
        assertEquals(5, Services.consentFlow.status)
    }

    @Test
    fun consentModeUmpTakesTheAnswerOfGooglesForm() {
        Mediation.config.put("consentFlowMode", 2)
        Mediation.start(Mediation.props("com.prilarex.battleprime"))
        // answer(true) is retried each round until it reports true; the status must then become 3
        // and the current flow must be cleared.
        Mediation.until("Google's consent form") { UserMessagingPlatform.answer(true) }
        Mediation.until("the consent status") { Services.consentFlow.status != 0 }
        assertEquals(3, Services.consentFlow.status)
        assertTrue(Services.consentFlow.current == null)
    }
}
