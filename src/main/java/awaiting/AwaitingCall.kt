package awaiting

/** A call whose result is awaited; DispatchTask completes it with null. */
typealias AwaitingCall = kotlinx.coroutines.CompletableDeferred<Any?>
