// Stand-in for WorkManager's runner of one work item (an older version's, whose members the merged
// code uses; the served WorkManager's is another), named as the merged code names it.
package worker

import androidx.work.ListenableWorker
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.futures.b_2

class WorkerWrapper(@JvmField val workSpec: WorkSpec, @JvmField val worker: ListenableWorker) {
    /** The worker's result, once it has started. */
    @JvmField val future = b_2<Any?>()
    @JvmField var result: ListenableWorker.Result? = null
    @JvmField var finished = false

    fun finishWork() {
        finished = true
    }

    companion object {
        const val TAG = "WM-WorkerWrapper"
    }
}
