// WorkManager's constraint tracker as the merged code names it (an older version's): the state it
// last read, which its listeners (NativeAdLoadedTask kind 8) are given.
package trackers

open class ConstraintStateTracker(@JvmField var currentState: Any?)
