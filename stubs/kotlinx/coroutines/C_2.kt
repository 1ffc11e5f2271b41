/*
 * Obfuscated names of kotlinx.coroutines members as the SDKs' files use them: C_2.c makes a scope,
 * C_2.f() a SupervisorJob.
 */
package kotlinx.coroutines

import kotlin.coroutines.CoroutineContext

object C_2 {
    fun c(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    @JvmStatic
    fun f(): CompletableJob = SupervisorJob()
}
