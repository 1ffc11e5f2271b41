/*
 * Loads markup into an MraidAdView on an xhdpi device and checks what the bridge sends once the
 * page finishes. It expects environment, placement type, sizes, state and a single ready event, in
 * that order. It also expects one page-loaded callback carrying the config's custom-close flag,
 * although onPageFinished is called twice.
 */
package app.tasks

import android.graphics.Rect
import com.explorestack.iab.mraid.MraidPlacementType
import com.explorestack.iab.mraid.MraidViewState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MraidAdViewTest {
    private val loaded = ArrayList<String>()

    private val listener = object : MraidViewListener {
        override fun onMraidAdViewPageLoaded(view: MraidAdView, url: String, displayState: MraidDisplayState, useCustomClose: Boolean) {
            loaded.add("$url custom=$useCustomClose")
        }
        override fun onMraidAdViewShown(view: MraidAdView) {}
        override fun onSyncCustomCloseIntention(view: MraidAdView, useCustomClose: Boolean) {}
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun aLoadedPageGetsTheConfigAppliedAndOneReadyEvent() {
        val config = MraidAdConfig(MraidPlacementType.INTERSTITIAL)
        config.listener = listener
        config.useCustomClose = true
        val view = MraidAdView(RuntimeEnvironment.getApplication(), config, MraidEnvironment("demo", "1.0", "app.id"))
        view.loadContent("<html><body>ad</body></html>")
        assertEquals("https://localhost", shadowOf(view.bridge.webView).lastLoadDataWithBaseURL.baseUrl)

        // As the view's layout does: the screen in pixels, handed to the page in dp (xhdpi: halved).
        val metrics = view.bridge.displayState.metrics
        // 1280 x 1919 px at density 2 reports as 640 x 960. Since 1919 / 2 = 959.5 becomes 960,
        // the conversion rounds and does not truncate.
        metrics.updateRect(Rect(), metrics.screenRect, 0, 0, 1280, 1919)
        val client = shadowOf(view.bridge.webView).webViewClient
        client.onPageFinished(view.bridge.webView, config.baseUrl)
        // A second finish must send nothing more; the expected list holds each script once.
        client.onPageFinished(view.bridge.webView, config.baseUrl)

        // Each script the bridge runs is logged under the MraidLog tag with that prefix; the test
        // reads the scripts from the log.
        val scripts = ShadowLog.getLogsForTag("MraidLog").map { it.msg.removePrefix("[MraidBridge] ") }
        assertEquals(
            listOf(
                "mraid.setEnvironment({\"version\":\"3.0\",\"sdk\":\"demo\",\"sdkVersion\":\"1.0\",\"appId\":\"app.id\"});",
                "mraid.setPlacementType('interstitial');",
                "mraid.setScreenSize(640,960);mraid.setMaxSize(0,0);mraid.setCurrentPosition(0,0,0,0);mraid.setDefaultPosition(0,0,0,0);",
                "mraid.setState('default');",
                "mraid.fireReadyEvent();",
            ),
            scripts,
        )
        // The ready event leaves the view in the default state, and the view exposes the bridge's
        // own display state.
        assertEquals(MraidViewState.DEFAULT, view.viewState)
        assertSame(view.bridge.displayState, view.displayState)
        assertEquals(listOf("https://localhost custom=true"), loaded)
    }
}
