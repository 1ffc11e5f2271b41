// WorkManager's work constraints tracker as the merged code names it (an older version's): it holds
// the specs it was given and hands each check on to the served WorkConstraintsTracker.
package constraints

import androidx.work.impl.constraints.WorkConstraintsTracker
import androidx.work.impl.constraints.trackers.Trackers
import androidx.work.impl.model.WorkSpec
import tracking.WorkTracker

class ConstraintsTracker(trackers: Trackers, private val callback: Callback) : WorkTracker.ConstraintsTracker {
    private val tracker = WorkConstraintsTracker(trackers)
    private val specs = ArrayList<WorkSpec>()

    override fun replace(specs: Collection<WorkSpec>) {
        this.specs.clear()
        this.specs.addAll(specs)
    }

    /** Whether the spec of [id] has every constraint met; an unmet one is told to the callback. */
    fun areAllConstraintsMet(id: String): Boolean {
        val spec = specs.firstOrNull { it.id == id } ?: return false
        val met = tracker.areAllConstraintsMet(spec)
        if (!met) callback.onAllConstraintsNotMet()
        return met
    }

    fun interface Callback {
        fun onAllConstraintsNotMet()
    }
}
