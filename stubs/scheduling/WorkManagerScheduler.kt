// Stand-in for WorkManager's delayed-work tracker, named as the merged code names it: the scheduler
// its delayed work is handed to.
package scheduling

import androidx.work.impl.Scheduler

class WorkManagerScheduler(@JvmField val delegate: Scheduler) {
    companion object {
        const val TAG = "WM-DelayedWorkTracker"
    }
}
