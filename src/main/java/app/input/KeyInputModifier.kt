package app.input

import ads.mediation.bridge.CacheProvider
import android.view.KeyEvent
import androidx.compose.ui.focus.h_2
import androidx.compose.ui.focus.j_2
import androidx.compose.ui.input.key.a_2
import androidx.compose.ui.layout.s_2
import androidx.compose.ui.node.o_2
import androidx.compose.ui.node.u_2
import compose.Evaluator
import compose.KeyValue
import compose.Listenable

class KeyInputModifier(
    val onKeyEvent: (KeyEventWrapper) -> Boolean
) : Listenable, KeyValue, s_2 {

    override val key: CacheProvider = a_2.a
    override val value: Any = this

    // The parent modifier who is also a key event handler.
    var parentHandler: KeyInputModifier? = null

    // Taken from the coordinates when the modifier is placed.
    var layoutCoordinates: o_2? = null

    // The focus node this modifier is registered with.
    var focusTarget: h_2? = null

    /**
     * Removes this handler from the old focus node's set before adding it to the current one, so
     * it is never registered with both.
     */
    override fun addListener(scope: Evaluator) {
        // Unregister from the previous focus node.
        focusTarget?.p?.remove(this)

        // Read the current focus node.
        focusTarget = scope.evaluate(j_2.a)

        // Register with the new focus node.
        focusTarget?.p?.add(this)

        // Update the parent handler.
        parentHandler = scope.evaluate(a_2.a)
    }

    // Pre-IME key events are only offered to the parent handlers.
    fun dispatchPreKeyEvent(keyEvent: KeyEvent): Boolean {
        // A parent that consumes the pre-IME event stops dispatch. This modifier's own onKeyEvent
        // is never offered pre-IME events.
        if (parentHandler?.dispatchPreKeyEvent(keyEvent) == true) return true

        // No parent consumed the event.

        return false
    }

    // Regular key events are offered to this modifier first, then to its parents.
    fun dispatchKeyEvent(keyEvent: KeyEvent): Boolean {
        // The event is consumed only when the callback returns true.
        if (onKeyEvent(KeyEventWrapper(keyEvent)) == true) return true

        // Event wasn't consumed by self. Propagate upward.
        if (parentHandler?.dispatchKeyEvent(keyEvent) == true) return true

        // Neither this modifier nor its parents consumed the event.

        return false
    }

    /**
     * Kept so the last placed coordinates stay available after layout.
     */
    override fun f(coordinates: u_2) {
        layoutCoordinates = coordinates.g
    }
}
