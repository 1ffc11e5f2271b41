// Stand-in for WorkManager's foreground dispatcher's constraint tracking (an older version's), named
// as the merged code names it: the specs it tracks and the processor's workers it looks them up in.
package tracking

import androidx.work.impl.model.WorkGenerationalId
import androidx.work.impl.model.WorkSpec
import worker.WorkerWrapper

class WorkTracker(@JvmField val workManager: Manager, @JvmField val constraintsTracker: ConstraintsTracker) {
    @JvmField val lock = Any()
    @JvmField val trackedSpecs = HashMap<WorkGenerationalId, WorkSpec>()
    @JvmField val specs = HashSet<WorkSpec>()

    class Manager(@JvmField val processor: Processor)

    class Processor {
        @JvmField val lock = Any()
        @JvmField val activeWorkers = HashMap<String, WorkerWrapper>()
        @JvmField val pendingWorkers = HashMap<String, WorkerWrapper>()
    }

    fun interface ConstraintsTracker {
        fun replace(specs: Collection<WorkSpec>)
    }
}
