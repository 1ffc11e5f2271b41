// Stand-in for what Compose's AndroidComposeView (internal to Compose, these members private) keeps
// for its motion-event resend: the last motion event g0, the time of the last relayout h0, and z,
// which sends a copy of an event with another action as if it came from the device.
package androidx.compose.ui.platform

import android.content.Context
import android.view.MotionEvent
import android.widget.FrameLayout

open class SimulatedEventView(context: Context) : FrameLayout(context) {
    @JvmField var g0: MotionEvent? = null
    @JvmField var h0 = 0L

    /**
     * Ignores eventTime; Compose stamps the resent copy with it.
     */
    fun z(event: MotionEvent, action: Int, eventTime: Long, forceHover: Boolean) {
        val copy = MotionEvent.obtain(event)
        copy.action = action
        copy.setLocation(event.x, event.y)
        val hover = forceHover || action == MotionEvent.ACTION_HOVER_MOVE
        if (hover) dispatchGenericMotionEvent(copy) else dispatchTouchEvent(copy)
        copy.recycle()
    }
}
