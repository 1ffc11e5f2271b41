/*
 * Checks RtlViewPager's index mirroring. In right-to-left layout, the adapter is shown the
 * mirrored page, while currentItem and the listeners see the caller's index. In left-to-right
 * layout, nothing changes. Added listeners are wrapped, and the wrappers live in listenerMap until
 * removal.
 */
package app.rtl

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RtlViewPagerTest {
    private val heard = ArrayList<String>()
    /**
     * The page the adapter was last told is primary, which is the page actually shown.
     */
    private var shownPage = -1

    private val recorder = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            heard.add("scrolled $position $positionOffset $positionOffsetPixels")
        }
        override fun onPageSelected(position: Int) { heard.add("selected $position") }
        override fun onPageScrollStateChanged(state: Int) {}
    }

    private fun pager(direction: Int): RtlViewPager {
        val context = Robolectric.buildActivity(Activity::class.java).setup().get()
        val pager = object : RtlViewPager(context) {}
        pager.layoutDirection = direction
        pager.adapter = object : PagerAdapter() {
            // With five pages, the mirrored index is 4 - position, so index 1 shows page 3.
            override fun getCount() = 5
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                View(context).also { container.addView(it) }
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
            override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) { shownPage = position }
        }
        pager.addOnPageChangeListener(recorder)
        // A 1000 px width makes a whole page's scroll 1000 px, which the pixel numbers below rely
        // on.
        context.setContentView(pager, ViewGroup.LayoutParams(1000, 400))
        shadowOf(Looper.getMainLooper()).idle()
        return pager
    }

    @Test
    fun rightToLeftPagesCountFromTheRight() {
        val pager = pager(View.LAYOUT_DIRECTION_RTL)
        pager.setCurrentItem(1)

        // The pager shows the mirrored page; its listeners and callers see the caller's index.
        assertEquals(3, shownPage)
        assertEquals(1, pager.currentItem)
        assertEquals("selected 1", heard.last())

        // The wrapper mirrors scrolling. Position 1 at offset 0.3 (300 px) becomes 5 - 1 - 1 - 1 =
        // 2 at offset 1 - 0.3 = 0.7, and 1000 - 300 = 700 px.
        pager.listenerMap.getValue(recorder).onPageScrolled(1, 0.3f, 300)
        assertEquals("scrolled 2 0.7 700", heard.last())

        pager.removeOnPageChangeListener(recorder)
        // Removing the listener also drops its wrapper, leaving the map empty.
        assertEquals(0, pager.listenerMap.size)
    }

    @Test
    fun leftToRightPagesAreLeftAsTheyAre() {
        val pager = pager(View.LAYOUT_DIRECTION_LTR)
        pager.setCurrentItem(1)

        // In left-to-right layout, the shown page equals the requested index.
        assertEquals(1, shownPage)
        assertEquals(1, pager.currentItem)
        assertEquals("selected 1", heard.last())
    }
}
