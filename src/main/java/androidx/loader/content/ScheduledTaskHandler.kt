package androidx.loader.content

import android.os.Handler
import android.os.Looper
import com.velvovik.internal.impl.CancellableTask
import com.velvovik.sdk.base.ScheduledTask

/** The mediation SDK's handler: posts a task and hands back what cancels it. */
class ScheduledTaskHandler(looper: Looper, @JvmField val kind: Int) : Handler(looper) {

    /** A [ScheduledTask] is posted itself; any other task goes out as is, cancelled through a CancellableTask. */
    fun schedule(delay: Int, action: Runnable): ScheduledTask {
        // A ScheduledTask is its own handle; any other action gets a wrapper.
        val task = if (action is ScheduledTask) action else CancellableTask(action, this)
        task.setHandler(this)
        // The queue holds action itself, whichever handle is returned; delay is in milliseconds.
        postDelayed(action, delay.toLong())
        return task
    }
}
