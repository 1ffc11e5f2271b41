package adview

import android.view.View

/** Lays its view out again once per request; refreshPending: a request waits to run (DispatchTask kind 6). */
class LayoutRefresher(@JvmField val view: View) {
    @JvmField var refreshPending = false

    /**
     * Marks the view for a new layout pass; nothing is measured here.
     */
    fun refresh() = view.requestLayout()
}
