// Stand-in for kotlinx's limited dispatcher (internal to it; shrunk name): runs its queued tasks one
// at a time on dispatcher c, through a TaskRunnable worker that takes the next with Y().
package kotlinx.coroutines.internal

import app.tasks.TaskRunnable
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.x_2

class h_2(@JvmField val c: x_2) : CoroutineDispatcher() {
    private val queue = ConcurrentLinkedQueue<Runnable>()
    private var running = false

    /** The next task, or null (the worker stops) when none is left. */
    fun Y(): Runnable? = kotlin.synchronized(queue) { queue.poll().also { if (it == null) running = false } }

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        kotlin.synchronized(queue) {
            if (running) {
                queue.add(block)
                return
            }
            running = true
        }
        c.x(this, TaskRunnable(-1, this, block))
    }
}
