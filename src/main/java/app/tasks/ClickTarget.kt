package app.tasks

import android.content.Context
import android.widget.FrameLayout
import java.util.concurrent.atomic.AtomicBoolean

/** A web ad's view and the bridge to its page, where a tap at a point is played as a click (TaskRunnable kind 0). */
class ClickTarget(@JvmField val view: ClickView, @JvmField val webController: MraidBridge)

/** A web ad's view: no click is played while [clickBlocked] is set; [pendingClick] waits to run. */
class ClickView(context: Context) : FrameLayout(context) {
    /**
     * Atomic, so it can be set and read from more than one thread.
     */
    @JvmField val clickBlocked = AtomicBoolean()
    @JvmField var pendingClick: Runnable? = null
}

/** Runs 150 ms after a click's script: the click of [task] is no longer pending. */
class ClickRetryTask(private val task: TaskRunnable, private val kind: Int) : Runnable {
    override fun run() {
        val view = (task.target as ClickTarget).view
        // Cleared only while this task is still the pending one, so a newer click's task is kept.
        if (view.pendingClick === this) view.pendingClick = null
    }
}
