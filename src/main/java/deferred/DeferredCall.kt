package deferred

/** A call whose result is awaited; DispatchTask completes it with null. */
typealias DeferredCall = kotlinx.coroutines.CompletableDeferred<Any?>
