// Obfuscated coroutines names as the merged code uses them: k_2 a cancellable continuation, handing
// on to the real one; Y the dispatcher it resumes on.
package kotlinx.coroutines

import kotlin.coroutines.Continuation

typealias Y = CoroutineDispatcher

class k_2<T>(private val continuation: CancellableContinuation<T>) : Continuation<T> by continuation {
    fun l(cause: Throwable?) = continuation.cancel(cause)

    @OptIn(ExperimentalCoroutinesApi::class)
    fun C(dispatcher: CoroutineDispatcher, value: T) = with(continuation) { dispatcher.resumeUndispatched(value) }
}
