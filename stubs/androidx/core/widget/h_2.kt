// Stand-in for AndroidX Core's list auto-scroll helper under its shrunk name (its members are
// private): the target view d, the list s it scrolls, the ramp b, and its flags q (running),
// o (ramp to start), p (cancel event to send).
package androidx.core.widget

import android.view.View
import android.widget.ListView

class h_2(@JvmField val d: View, @JvmField val s: ListView) {
    @JvmField var q = false
    @JvmField var o = true
    @JvmField var p = false
    @JvmField val b = Ramp()

    /** Whether the list can still scroll the way the ramp goes. */
    fun e(): Boolean = b.d != 0f && s.canScrollList(if (b.d > 0) 1 else -1)

    /** The scroll speed over time: start e, stop g (-1 while running), last delta f, ramp i ms, scale h, px per ms d. */
    class Ramp {
        @JvmField var e = 0L
        @JvmField var f = 0L
        @JvmField var g = -1L
        @JvmField var h = 1f
        @JvmField var i = 500
        @JvmField var d = 0f

        /** 0 to 1 up the ramp from the start, and back down to 0 over the ramp after the stop. */
        fun a(time: Long): Float {
            if (time < e) return 0f
            val up = (((time - e).toFloat() / i).coerceIn(0f, 1f)) * h
            if (g < 0 || time < g) return up
            return up * (1f - ((time - g).toFloat() / i).coerceIn(0f, 1f))
        }
    }
}
