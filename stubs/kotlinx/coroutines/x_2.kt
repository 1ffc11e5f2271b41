// Stand-in for an obfuscated coroutines name: a dispatcher that hands its work on to another.
package kotlinx.coroutines

import kotlin.coroutines.CoroutineContext

class x_2(private val dispatcher: CoroutineDispatcher) : CoroutineDispatcher() {
    override fun isDispatchNeeded(context: CoroutineContext): Boolean = dispatcher.isDispatchNeeded(context)
    override fun dispatch(context: CoroutineContext, block: Runnable) = dispatcher.dispatch(context, block)
    fun W(context: CoroutineContext) = isDispatchNeeded(context)
    fun x(context: CoroutineContext, block: Runnable) = dispatch(context, block)
}
