// Stand-ins for WorkManager's task helpers (an older version's), named as the merged code names them.
package workutils

import android.content.Context
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.futures.b_2
import app.tasks.TaskRunnable
import java.util.ArrayDeque
import java.util.UUID
import java.util.concurrent.Executor

/** Runs its tasks one after another on [executor]; each is wrapped in a TaskRunnable of kind 9. */
class SerialExecutor(private val executor: Executor) : Executor {
    @JvmField val lock = Any()
    private val tasks = ArrayDeque<Runnable>()
    private var active: Runnable? = null

    override fun execute(command: Runnable) = synchronized(lock) {
        tasks.add(TaskRunnable(9, command, this))
        if (active == null) scheduleNext()
    }

    fun scheduleNext() {
        active = tasks.poll()?.also { executor.execute(it) }
    }
}

/** Sets an important worker's notification before it runs ([future] completes once it is set). */
class ForegroundUpdateTask(
    @JvmField val context: Context,
    @JvmField val workSpec: WorkSpec,
    @JvmField val worker: ListenableWorker,
    @JvmField val foregroundUpdater: ForegroundUpdater,
) {
    @JvmField val future = b_2<Any?>()

    companion object {
        const val TAG = "WM-WorkForegroundRunnab"
    }
}

/** Where a worker's notification goes: the foreground service is the device's, so it keeps the last of each work. */
class ForegroundUpdater(@JvmField val taskExecutor: Executor) {
    @JvmField val shown = HashMap<UUID, ForegroundInfo>()
}

class ForegroundUpdateRunnable(
    private val updater: ForegroundUpdater,
    private val future: b_2<Any?>,
    private val id: UUID,
    private val info: ForegroundInfo,
    private val context: Context,
) : Runnable {
    override fun run() {
        // Only records the info, unlike WorkManager, whose updater also starts its foreground
        // service showing the notification.
        synchronized(updater.shown) { updater.shown[id] = info }
        future.i(null)
    }
}
