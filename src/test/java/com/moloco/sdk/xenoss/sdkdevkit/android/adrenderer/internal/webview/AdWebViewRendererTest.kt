/*
 * Robolectric tests that host an ad WebView in the Compose ad screen of a ComponentActivity. They
 * check that the HTML reaches a WebView attached to the window, and that a close reaches the
 * listener only once the close delay has passed. show builds the WebView, loads fixed HTML into
 * it, sets the screen as the activity's content and returns both views. Each test then uses the
 * Close control or the back dispatcher and reads closed, which the close callback counts up.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import com.moloco.sdk.click
import com.moloco.sdk.idle
import com.moloco.sdk.idleUntil
import com.moloco.sdk.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdWebViewRendererTest {
    /**
     * Built and set up as an instance field, so each test gets its own activity and closed starts
     * at 0.
     */
    private val app = Robolectric.buildActivity(ComponentActivity::class.java).setup()
    /**
     * Counts the calls of the close lambda passed in show; the tests expect 1 after a single
     * close.
     */
    private var closed = 0

    @After
    fun tearDown() {
        // Runs the activity down to destroyed so no activity from this test stays alive.
        app.pause().stop().destroy()
        idle()
    }

    private fun show(closeDelayMillis: Int): Pair<ComposeView, WebView> {
        val activity = app.get()
        val webView = WebView(activity)
        webView.loadDataWithBaseURL("https://appassets.androidplatform.net", "<p>ad</p>", "text/html", "utf-8", null)
        val view = ComposeView(activity).apply {
            setContent {
                // The arguments are positional: the webView just loaded, the close delay under
                // test, and a close lambda that only increments closed.
                AdWebViewScreen(activity, webView, closeDelayMillis, {}, { closed++ }, defaultAdWebViewRenderer(Color.Black), null)
            }
        }
        activity.setContentView(view)
        idle()
        return view to webView
    }

    @Test
    fun showsTheAdHtmlInAnAttachedWebViewAndCloseReachesTheListener() {
        val (view, webView) = show(0)
        assertTrue(webView.isAttachedToWindow)
        // The shadow records the last loadDataWithBaseURL call, so its data must be the exact HTML
        // string passed in show.
        assertEquals("<p>ad</p>", shadowOf(webView).lastLoadDataWithBaseURL.data)

        click(view, "Close")
        assertEquals(1, closed)
    }

    @Test
    fun closingWaitsForTheCloseDelay() {
        val (view, _) = show(1000)
        // With a 1000 ms delay the Close text is not composed yet, and a back press at this point
        // must leave closed at 0.
        assertFalse("Close" in texts(view))
        app.get().onBackPressedDispatcher.onBackPressed()
        assertEquals(0, closed)

        // Waits until the Close text appears, and only then expects a back press to count one
        // close.
        idleUntil("the close control") { "Close" in texts(view) }
        app.get().onBackPressedDispatcher.onBackPressed()
        assertEquals(1, closed)
    }
}
