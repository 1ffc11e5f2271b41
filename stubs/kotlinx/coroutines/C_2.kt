// Stand-in for an obfuscated coroutines name: scope and supervisor job builders.
package kotlinx.coroutines

import kotlin.coroutines.CoroutineContext

object C_2 {
    fun c(context: CoroutineContext): CoroutineScope = CoroutineScope(context)
    fun f(): CompletableJob = SupervisorJob()
}
