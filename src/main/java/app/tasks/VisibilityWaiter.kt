package app.tasks

import android.view.View
import android.view.ViewTreeObserver

/** Waits until each of its views is laid out, then runs onAllVisible once (DispatchTask kind 2). */
class VisibilityWaiter(@JvmField val views: Array<View>, @JvmField var onAllVisible: VisibleCallback?) {
    /**
     * Counts down once per view on that view's first pre-draw; onAllVisible runs when it reaches
     * zero.
     */
    @JvmField var pendingViews = views.size
}

fun interface VisibleCallback {
    fun run()
}

/** Counts its view as visible on its first draw. */
class PreDrawObserver(private val task: DispatchTask, private val view: View) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        // Removed first so each view counts once; otherwise a view drawn twice would count twice
        // and reach zero before every view is drawn.
        view.viewTreeObserver.removeOnPreDrawListener(this)
        val waiter = task.target as VisibilityWaiter
        waiter.pendingViews--
        if (waiter.pendingViews == 0) {
            val callback = waiter.onAllVisible
            // Cleared before the run, so the callback runs at most once.
            waiter.onAllVisible = null
            callback?.run()
        }
        // True lets this draw go ahead.
        return true
    }
}

/** The presenter of an MRAID ad: its view, which loads the content waiting for it (DispatchTask kind 0). */
class MraidPresenter(@JvmField val adView: MraidAdView)
