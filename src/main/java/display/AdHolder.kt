package display

import android.app.Activity

/** A loaded ad kept until it is shown on an activity (TaskRunnable kind 22 shows it). */
class AdHolder(@JvmField val ad: Ad) {
    /**
     * A fun interface, so a lambda taking the activity can stand in for an Ad.
     */
    fun interface Ad {
        fun show(activity: Activity)
    }
}
