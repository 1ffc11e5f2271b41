/*
 * Checks that ViewVisibilityTracker reports a laid-out view once when it comes on screen and once
 * when it is hidden, with nothing repeated across frames.
 */
package app.iab.view

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ViewVisibilityTrackerTest {
    @Test
    fun tellsWhenTheViewComesOnScreenAndWhenItLeaves() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val ad = View(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(ad, 300, 250) })
        val heard = ArrayList<Boolean>()
        // The callback's first argument is ignored; only the visibility flag is recorded.
        ViewVisibilityTracker(ad) { _, visible -> heard.add(visible) }

        fun drawFrames() {
            // Three pre-draw passes, then 100 ms of main-looper time, so the tracker's posted
            // checks run. Repeated frames must not repeat a callback.
            repeat(3) { ad.viewTreeObserver.dispatchOnPreDraw() }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        drawFrames()
        ad.visibility = View.GONE
        drawFrames()

        assertEquals(listOf(true, false), heard)
    }
}
