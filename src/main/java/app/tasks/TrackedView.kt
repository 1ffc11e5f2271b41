package app.tasks

import android.content.Context
import android.widget.FrameLayout
import app.iab.view.IabElementRenderer
import java.util.concurrent.atomic.AtomicBoolean

/** A video ad's view, whose time on screen a ViewVisibilityTracker2 counts. */
open class TrackedView(context: Context) : FrameLayout(context)

/** What the tracker reports to: the video player that shows the progress (DispatchTask kind 5). */
class VisibilityCallback(@JvmField val playerView: PlayerView)

/** A video ad's player: its progress element, whether it closes itself after closeTime s, and its close state. */
class PlayerView(@JvmField val progressView: ProgressView?, @JvmField val autoClose: Boolean, @JvmField val closeTime: Float) {
    /**
     * One controller per player, made with it; close only ever sets its flag.
     */
    @JvmField val controller = Controller()

    /**
     * Only marks the controller closed; the flag is atomic, so any thread may set it and any other
     * sees it.
     */
    fun close() {
        controller.closed.set(true)
    }

    class Controller {
        @JvmField val closed = AtomicBoolean()
    }
}

/** The player's progress bar, an overlay element: it shows the progress and goes once the video is done. */
class ProgressView(@JvmField val element: IabElementRenderer) {
    /**
     * percent, elapsed and duration reach the overlay element unchanged.
     */
    fun setProgress(percent: Float, elapsed: Int, duration: Int) = element.updateProgress(percent, elapsed, duration)

    /**
     * Removes the element's view; the bar is not shown again after this.
     */
    fun complete() = element.removeView()
}
