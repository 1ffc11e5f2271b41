/*
 * Obfuscated name of a kotlinx.coroutines member as the SDKs' files use it: C_2.v hands a failure
 * to the exception handler.
 */
package kotlinx.coroutines

import kotlin.coroutines.CoroutineContext

object C_2 {
    /** Hands an uncaught failure to the context's exception handler. */
    @JvmStatic
    @OptIn(InternalCoroutinesApi::class)
    fun v(context: CoroutineContext, error: Throwable) = handleCoroutineException(context, error)
}
