/*
 * Obfuscated names of kotlinx.coroutines members as the SDK's files use them: C_2.f() makes a
 * SupervisorJob, x_2 is CoroutineDispatcher.
 */
package kotlinx.coroutines

object C_2 {
    @JvmStatic
    fun f(): CompletableJob = SupervisorJob()
}

typealias x_2 = CoroutineDispatcher
