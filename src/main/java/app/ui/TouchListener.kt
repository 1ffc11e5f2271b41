/*
 * Touch listener whose kind picks the handler. Kind 0 forwards to MraidAdViewListener. Any other
 * kind treats target as a PopupDialog and reacts only to outside touches.
 */
package app.ui

import android.view.MotionEvent
import android.view.View
import app.popup.PopupDialog

class TouchListener(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : View.OnTouchListener {
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        when (kind) {
            0 -> {
                return MraidAdViewListener.handleTouch(target as MraidAdViewListener, view, motionEvent)
            }
            else -> {
                val popup = target as PopupDialog
                val handled: Boolean
                // A touch outside the popup closes it
                if (motionEvent.action == MotionEvent.ACTION_OUTSIDE) {
                    popup.dismiss()
                    handled = true
                } else {
                    handled = false
                }
                // True consumes the event; for other actions false lets the view handle the touch
                // normally.
                return handled
            }
        }
    }
}
