/*
 * Builds a NativeBannerAd on a Robolectric ComponentActivity. A PersistentHttpRequest replacement
 * records each URL into `sent`, and the listeners append to `events`. Bid responses are built as
 * seatbid/bid/adm JSON strings from small asset helpers. The tests cover load and destroy, the
 * failure messages for bad input, and the rendered Compose templates. The templates are checked by
 * reading semantics labels after idling the main looper.
 */
package com.moloco.sdk.internal.publisher.nativead

import android.content.Intent
import androidx.activity.ComponentActivity
import com.moloco.sdk.click
import com.moloco.sdk.idle
import com.moloco.sdk.internal.publisher.AdLoadTimeoutManager
import com.moloco.sdk.internal.scheduling.ViewVisibilityTracker
import com.moloco.sdk.internal.services.AppLifecycleTrackerService
import com.moloco.sdk.internal.services.events.CustomUserEventBuilderServiceImpl
import com.moloco.sdk.label
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.BannerAdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.NativeAdOrtbRequestRequirements
import com.moloco.sdk.semantics
import com.moloco.sdk.texts
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.NativeAdViewProvider
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandlerImpl
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentHttpRequest
import org.json.JSONObject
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
class NativeBannerAdTest {
    /**
     * A new activity is built for each test instance, and tearDown destroys it.
     */
    private val app = Robolectric.buildActivity(ComponentActivity::class.java).setup()
    private val activity = app.get()
    private val events = mutableListOf<String>()
    private val sent = mutableListOf<String>()

    private val loadListener = object : AdLoad.Listener {
        override fun onAdLoadSuccess(molocoAd: MolocoAd) { events += "loaded ${molocoAd.adUnitId}" }
        override fun onAdLoadFailed(molocoAdError: MolocoAdError) { events += "failed ${molocoAdError.description}" }
    }
    private val showListener = object : BannerAdShowListener {
        override fun onAdShowSuccess(molocoAd: MolocoAd) { events += "shown" }
        override fun onAdShowFailed(molocoAdError: MolocoAdError) { events += "show failed" }
        override fun onAdClicked(molocoAd: MolocoAd) { events += "clicked" }
        override fun onAdHidden(molocoAd: MolocoAd) { events += "hidden" }
    }

    @After
    fun tearDown() {
        app.pause().stop().destroy()
        idle()
    }

    /**
     * The same requirements go to the view provider and to NativeAdParams. imageAssetRequirements
     * is expected to give the medium template with the main image; textOnlyRequirements gives one
     * without it.
     */
    private fun ad(requirements: NativeAdOrtbRequestRequirements.Requirements) = NativeBannerAd(
        activity, AppLifecycleTrackerService(), CustomUserEventBuilderServiceImpl(), "unit-1", false,
        NativeAdParams(NativeAdViewProvider(requirements), ExternalLinkHandlerImpl(activity), requirements),
        ViewVisibilityTracker(), ExternalLinkHandlerImpl(activity),
        object : PersistentHttpRequest { override fun send(url: String) { sent += url } }, AdLoadTimeoutManager(),
    ).also { it.adShowListener = showListener }

    /**
     * The inner key depends on kind: title uses text, img uses url, and anything else uses value.
     * For example, asset(7, "data", "3.6") gives {"id":7,"data":{"value":"3.6"}}.
     */
    private fun asset(id: Int, kind: String, value: String) = """{"id":$id,"$kind":${JSONObject().put(if (kind == "title") "text" else if (kind == "img") "url" else "value", value)}}"""

    /**
     * The native markup is itself a JSON string, so JSONObject.quote escapes it into the adm of
     * the only bid. The link URL and the click and impression trackers are fixed.
     */
    private fun bid(vararg assets: String): String {
        val adm = """{"native":{"assets":[${assets.joinToString(",")}],"link":{"url":"https://store.example/app","clicktrackers":["https://track.example/click"]},"imptrackers":["https://track.example/imp"]}}"""
        return """{"seatbid":[{"bid":[{"adm":${JSONObject.quote(adm)}}]}]}"""
    }

    private val fullAd = bid(
        asset(4, "title", "Space Miners"), asset(0, "img", "file:///icon.png"), asset(1, "img", "file:///main.png"),
        asset(6, "data", "Dig deeper than ever"), asset(7, "data", "3.6"), asset(8, "data", "Install"),
    )

    @Test
    fun loadsTheBidResponseAndDestroyReleasesIt() {
        val ad = ad(textOnlyRequirements)
        ad.load(fullAd, loadListener)
        // Loading is synchronous: the listener has already been called when load returns.
        assertEquals(listOf("loaded unit-1"), events)
        assertTrue(ad.isLoaded)
        // A loaded ad holds one child view, and destroy removes it.
        assertEquals(1, ad.childCount)

        ad.destroy()
        assertFalse(ad.isLoaded)
        assertEquals(0, ad.childCount)
    }

    @Test
    fun aBrokenBidResponseOrAMissingRequiredAssetFailsTheLoad() {
        val ad = ad(imageAssetRequirements)
        ad.load("{}", loadListener)
        // the medium image format requires the main image (asset 1)
        ad.load(bid(asset(4, "title", "T"), asset(0, "img", "file:///i.png"), asset(8, "data", "Go")), loadListener)
        // "{}" has no seatbid and fails as an invalid bid response. Markup without asset 1 fails
        // as invalid ad markup. Each failure is reported in call order.
        assertEquals(listOf("failed Invalid bid response", "failed Invalid ad markup"), events)
        assertFalse(ad.isLoaded)
    }

    @Test
    fun theCompactTemplateShowsTheAdAndAClickReachesTheListener() {
        val ad = ad(textOnlyRequirements)
        ad.load(fullAd, loadListener)
        activity.setContentView(ad)
        // Runs the main looper, Compose frames included, so the template composes and the show
        // callback fires.
        idle()

        val shown = texts(ad)
        for (text in listOf("Space Miners", "Dig deeper than ever", "Ad", "Install")) assertTrue(text, text in shown)
        assertFalse("main image" in shown)
        assertEquals(listOf("loaded unit-1", "shown"), events)
        assertTrue(ad.isViewShown().value)
        // The impression tracker is sent exactly once when the ad is shown.
        assertEquals(listOf("https://track.example/imp"), sent)

        // five stars, one dp (one pixel here) apart, the last one at the end of the row
        val stars = semantics(ad).filter { it.label() == "rating star" }.map { it.boundsInRoot }
        assertEquals(5, stars.size)
        // Each star's left edge sits 1 px after the previous star's right edge, within a tolerance
        // of 0.01.
        for (i in 1 until 5) assertEquals(1f, stars[i].left - stars[i - 1].right, 0.01f)
        // The row is the first node that has exactly five star children.
        val row = semantics(ad).first { n -> n.children.count { it.label() == "rating star" } == 5 }.boundsInRoot
        assertEquals(row.right, stars[4].right, 0.01f)

        // Clicks the innermost clickable node showing "Install", then checks the listener, the
        // click tracker and the opened store link.
        click(ad, "Install")
        assertEquals("clicked", events.last())
        assertEquals("https://track.example/click", sent.last())
        // Robolectric's shadow application records each intent passed to startActivity.
        val opened: Intent = shadowOf(activity.application).nextStartedActivity
        assertEquals("https://store.example/app", opened.dataString)
    }

    @Test
    fun theMediumTemplateAddsTheMainImage() {
        val ad = ad(imageAssetRequirements)
        ad.load(fullAd, loadListener)
        activity.setContentView(ad)
        idle()

        val shown = texts(ad)
        for (text in listOf("Space Miners", "Install", "main image")) assertTrue(text, text in shown)
    }
}
