package com.moloco.sdk.internal.scheduling

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import java.util.UUID

/** Makes new identifiers. */
class IdGenerator {
    fun generateId(): String = UUID.randomUUID().toString()
}

/** Tells once when a view is first drawn with some of it on screen. */
class ViewVisibilityTracker {
    fun track(view: View, onVisible: () -> Unit) {
        view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // getGlobalVisibleRect is false while the view is entirely off screen or clipped
                // away.
                if (view.isShown && view.getGlobalVisibleRect(Rect())) {
                    // The listener is removed before onVisible runs, so it fires once even if
                    // onVisible causes a redraw.
                    view.viewTreeObserver.removeOnPreDrawListener(this)
                    onVisible()
                }
                // Returning true never cancels the frame.
                return true
            }
        })
    }
}

/** The mediation manager's scheduler; the manager only keeps it. */
class Scheduler
