/*
 * Obfuscated names of kotlinx.coroutines members as the SDKs' files use them: C_2.c makes a scope,
 * C_2.f() a SupervisorJob, C_2.v hands a failure to the exception handler.
 */
package kotlinx.coroutines

import kotlin.coroutines.CoroutineContext

object C_2 {
    fun c(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    @JvmStatic
    fun f(): CompletableJob = SupervisorJob()

    /** Hands an uncaught failure to the context's exception handler. */
    @JvmStatic
    @OptIn(InternalCoroutinesApi::class)
    fun v(context: CoroutineContext, error: Throwable) = handleCoroutineException(context, error)
}
