/*
 * Robolectric tests of IabElementRenderer, driven by the element kind passed to its constructor.
 * They cover kind 5 (an icon pinned top-end), kind 2 (a "Learn more" text) and kind 4, which is a
 * countdown under the text-reverse style and a progress bar otherwise. They also cover the fade
 * and hide of kind 0. The last test feeds a ViewVisibilityTracker2 into the progress bar through
 * PlayerView, and shows that progress advances only while the video view is visible.
 */
package app.iab.view

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import app.iab.widget.CountdownTextView
import app.iab.widget.ImageElementView
import app.iab.widget.ProgressElementView
import app.tasks.PlayerView
import app.tasks.ProgressView
import app.tasks.TrackedView
import app.tasks.VisibilityCallback
import android.view.View
import com.explorestack.iab.utils.IabElementStyle
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IabElementRendererTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val overlay = FrameLayout(activity).also { activity.setContentView(it) }

    @Test
    fun elementsRenderInTheOverlayWithTheirEmbeddedIcons() {
        val close = IabElementRenderer(5) {}
        close.show(activity, overlay, null)
        val icon = close.view as ImageElementView
        assertSame(overlay, icon.parent)
        // The icon is a bitmap embedded in the renderer, 144 px wide.
        assertEquals(144, (icon.drawable as BitmapDrawable).bitmap.width)
        assertEquals(Gravity.END or Gravity.TOP, (icon.layoutParams as FrameLayout.LayoutParams).gravity)

        val learnMore = IabElementRenderer(2) {}
        learnMore.show(activity, overlay, null)
        assertEquals("Learn more", (learnMore.view as TextView).text.toString())

        val countdown = IabElementRenderer(4) {}
        countdown.show(activity, overlay, IabElementStyle().apply { style = "text-reverse" })
        // The countdown shows the time left: 30 - 12 = 18. The 40 percent argument plays no part
        // in the text.
        countdown.updateProgress(40f, 12, 30)
        assertEquals("18", (countdown.view as CountdownTextView).text.toString())
        // Each show adds its element to the overlay, so the three renderers give three children.
        assertEquals(3, overlay.childCount)
    }

    @Test
    fun aFadedElementTakesNoClicksUntilItsFadeIsCancelledAndAHiddenStyleRemovesIt() {
        val skip = IabElementRenderer(0) {}
        skip.show(activity, overlay, null)
        // Marks a fade as running so the hide task has one to finish.
        skip.animating = true
        skip.hideRunnable.run()
        // After 500 ms of main-looper time, the fade has ended: the view is transparent, takes no
        // clicks and is no longer animating.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(0f, skip.view.alpha)
        assertFalse(skip.view.isClickable || skip.animating)

        // Cancelling restores full alpha and clickability at once.
        skip.cancelAnimation()
        assertEquals(1f, skip.view.alpha)
        assertTrue(skip.view.isClickable)

        // A style with visible false removes the element from the overlay and drops its view.
        skip.show(activity, overlay, IabElementStyle().apply { visible = false })
        assertNull(skip.view)
        assertEquals(0, overlay.childCount)
    }

    @Test
    fun theVideoTrackerMovesTheProgressBarOnlyWhileTheVideoIsShownAndClosesThePlayerAtTheEnd() {
        val bar = IabElementRenderer(4) {}
        bar.show(activity, overlay, null)
        val player = PlayerView(ProgressView(bar), true, 1f)
        val video = TrackedView(activity)
        overlay.addView(video, 100, 100)
        val tracker = ViewVisibilityTracker2(video, VisibilityCallback(player))
        tracker.duration = 160
        video.visibility = View.GONE
        // While the video view is gone, the tracker must not start the progress.
        tracker.updateVisibility()
        video.visibility = View.VISIBLE
        tracker.updateVisibility()

        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofMillis(40))
        val progress = (bar.view as ProgressElementView).progress
        // After 40 visible ms of the 160 ms duration, the bar is partway.
        assertTrue(progress > 0f && progress < 100f)
        video.visibility = View.INVISIBLE
        looper.idleFor(Duration.ofMillis(40))
        // While the view is invisible, 40 ms pass with no change in progress.
        assertEquals(progress, (bar.view as ProgressElementView).progress)

        video.visibility = View.VISIBLE
        looper.idleFor(Duration.ofMillis(300))
        // Elapsed ends equal to the 160 ms duration, although 380 ms were idled in all. Reaching
        // the end removes the bar's view and closes the player's controller.
        assertEquals(160L, tracker.elapsed)
        assertNull(bar.view)
        assertTrue(player.controller.closed.get())
    }
}
