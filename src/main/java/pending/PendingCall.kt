package pending

/** A call whose result is awaited; DispatchTask completes it with null. */
typealias PendingCall = kotlinx.coroutines.CompletableDeferred<Any?>
