/*
 * Wraps a caller's page-change listener. When s_2.isRtl reports right-to-left and the pager has an
 * adapter, the caller sees positions counted from the last page. Selection is mirrored directly,
 * scroll events are recomputed from pixel widths, and scroll-state changes pass through unchanged.
 */
package app.rtl

import androidx.viewpager.widget.ViewPager
import com.moloco.sdk.internal.publisher.s_2

/** Forwards page events to [listener] with positions mirrored for right-to-left layouts. */
class RtlPageChangeListener(val pager: RtlViewPager, val listener: ViewPager.OnPageChangeListener) :
    ViewPager.OnPageChangeListener {

    override fun onPageScrolled(pos: Int, posOffset: Float, posOffsetPx: Int) {
        var positionOffset = posOffset
        var positionOffsetPixels = posOffsetPx
        var position = pos
        val adapter = pager.adapter
        val isRtl = s_2.isRtl(pager)

        if (isRtl && adapter != null) {
            var pageOffset = 0
            val pageCount = adapter.count
            var positionOffsetSum = 0
            val pageWidth = adapter.getPageWidth(position)
            val pagerWidth = pager.width.toFloat()
            // The start value uses the unused fraction of the current page, 1 minus its width
            // factor, so a full-width page adds 0 and only the pixel offset remains.
            val pageWidthPx = (pagerWidth * (1 - pageWidth)).toInt()
            positionOffsetSum += pageWidthPx + positionOffsetPixels
            var index = position

            while (index < pageCount) {
                if (positionOffsetSum <= 0) break
                index++
                val widthPagerWidth = pager.width.toFloat()
                val widthPageWidth = adapter.getPageWidth(index)
                val widthPageWidthPx = (widthPagerWidth * widthPageWidth).toInt()
                positionOffsetSum -= widthPageWidthPx
            }
            // Example: five full-width pages in a 1000 px pager, at position 1 with a 300 px
            // offset. The sum starts at 300, and one step takes it to -700 at index 2. The
            // listener gets position 5 - 2 - 1 = 2, 700 px and offset 700 / 1000 = 0.7.
            pageOffset = index
            position = pageCount - pageOffset - 1
            positionOffsetPixels = -positionOffsetSum
            val positionOffsetPixelsFloat: Float = (-positionOffsetSum).toFloat()
            val pagerWidthFloat: Float = pager.width.toFloat()
            val adjustPageWidth = adapter.getPageWidth(position)
            val adjustedPageWidth = pagerWidthFloat * adjustPageWidth
            positionOffset = positionOffsetPixelsFloat / adjustedPageWidth
        }

        listener.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        val adapter = pager.adapter
        val isRtl = s_2.isRtl(pager)
        var posCorrect = position

        if (isRtl && adapter != null) {
            posCorrect = adapter.count - posCorrect - 1
        }
        listener.onPageSelected(posCorrect)
    }

    override fun onPageScrollStateChanged(state: Int) {
        listener.onPageScrollStateChanged(state)
    }
}
