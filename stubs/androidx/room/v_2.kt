// Room's transaction executor under the app's shrunk name (the served Room keeps it internal): runs
// its tasks one after another on [executor]; each is wrapped in NativeAdLoadedTask kind 11, whose
// end calls a() for the next.
package androidx.room

import java.util.ArrayDeque
import java.util.concurrent.Executor
import task.dispatch.NativeAdLoadedTask

class v_2(private val executor: Executor) : Executor {
    private val tasks = ArrayDeque<Runnable>()
    private var active: Runnable? = null

    override fun execute(command: Runnable) = synchronized(this) {
        tasks.offer(NativeAdLoadedTask(11, command, this))
        if (active == null) a()
    }

    fun a() = synchronized(this) {
        active = tasks.poll()?.also { executor.execute(it) }
    }
}
