/*
 * A ViewPager that maps item positions as count - item - 1, when setting and when reading the
 * current item, whenever s_2.isRtl reports right-to-left and an adapter is set. Page-change
 * listeners are wrapped in RtlPageChangeListener, and listenerMap ties each caller's listener to
 * its wrapper so the wrapper can be found again for removal.
 */
package app.rtl

import android.content.Context
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.moloco.sdk.internal.publisher.s_2

/** A pager whose item positions are mirrored when the layout is right-to-left. */
abstract class RtlViewPager(context: Context) : ViewPager(context, null) {

    /**
     * Adding the same listener twice replaces its map entry; the first wrapper stays registered
     * with the pager, and only the last one can be removed through this map.
     */
    val listenerMap: HashMap<ViewPager.OnPageChangeListener, RtlPageChangeListener> = HashMap()

    override fun setCurrentItem(item: Int) {
        var item = item
        val adapter: PagerAdapter? = getAdapter()
        if (adapter != null && s_2.isRtl(this)) {
            // Example: with 5 pages in right-to-left, setCurrentItem(0) moves to internal item 4,
            // and getCurrentItem maps 4 back to 0.
            item = adapter.getCount() - item - 1
        }
        super.setCurrentItem(item)
    }

    final override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        var item = item
        val adapter: PagerAdapter? = getAdapter()
        if (adapter != null && s_2.isRtl(this)) {
            item = adapter.getCount() - item - 1
        }
        super.setCurrentItem(item, smoothScroll)
    }

    override fun getCurrentItem(): Int {
        var item: Int = super.getCurrentItem()
        val adapter: PagerAdapter? = getAdapter()
        if (adapter != null && s_2.isRtl(this)) {
            item = adapter.getCount() - item - 1
        }
        return item
    }

    final override fun addOnPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        val rtlListener = RtlPageChangeListener(this, listener)
        listenerMap.put(listener, rtlListener)
        super.addOnPageChangeListener(rtlListener)
    }

    final override fun removeOnPageChangeListener(listener1: ViewPager.OnPageChangeListener) {
        // A listener never added through this class, or already removed, is not in the map, so
        // nothing is removed.
        val listener = listenerMap.remove(listener1)
        if (listener != null) {
            super.removeOnPageChangeListener(listener)
        }
    }

    final override fun clearOnPageChangeListeners() {
        // The map is cleared along with the pager's list, so no stale wrappers remain for a later
        // removeOnPageChangeListener.
        super.clearOnPageChangeListeners()
        listenerMap.clear()
    }
}
