// WorkManager's constraint controller as the merged code names it (an older version's): the last
// value its tracker reported and the callback told of it.
package controllers

abstract class ConstraintWatcher(@JvmField val callback: Callback?) {
    @JvmField var currentValue: Any? = null

    /** Tells [callback] whether the constraint holds for [value]. */
    fun notifyCallback(callback: Callback?, value: Any?) {
        callback?.onConstraintChanged(isConstrained(value))
    }

    abstract fun isConstrained(value: Any?): Boolean

    fun interface Callback {
        fun onConstraintChanged(constrained: Boolean)
    }
}
