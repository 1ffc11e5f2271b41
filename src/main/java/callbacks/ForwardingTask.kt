package callbacks

/** Forwards one event to its delegate when run (DispatchTask kind 23). */
class ForwardingTask(@JvmField val delegate: Delegate) {
    /**
     * What the task calls when it runs.
     */
    fun interface Delegate {
        fun fire()
    }
}
