// Stand-in for Explorestack IAB's countdown view (an ad SDK, not served), named as the merged code
// names it: it counts its timer up on screen, shows the count on its progress element and tells its
// listener once the ad may be closed. DispatchTask kind 7 is its tick.
package countdown

import android.content.Context
import android.view.View
import app.iab.view.IabElementRenderer

class CountdownView(context: Context) : View(context) {
    @JvmField var progressView: IabElementRenderer? = null
    @JvmField val timer = Timer()
    @JvmField var listener: Listener? = null
    @JvmField var finished = false

    fun finish() {
        finished = true
    }

    /** Elapsed and total time in ms, and the delay before the ad may be closed, in s. */
    class Timer {
        @JvmField var elapsed = 0L
        @JvmField var duration = 0L
        @JvmField var closeDelay = 0f
    }

    fun interface Listener {
        fun onClosable()
    }
}
