// Stand-ins for OkHttp's task runner (its internals are not public), named as the merged code names
// them: jobs wait in the runner's queue; each worker (DispatchTask kind 8) takes the next and runs it.
package jobs

import java.util.ArrayDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.logging.Logger

class JobRunner(@JvmField val backend: Backend) {
    @JvmField val jobs = ArrayDeque<Job>()

    /** The next job, or null; called under the runner's lock. */
    fun nextJob(): Job? = jobs.poll()

    class Backend(@JvmField val executor: ThreadPoolExecutor)

    class Job(@JvmField val name: String, @JvmField val queue: String?, private val block: Runnable) {
        fun run() = block.run()
    }

    companion object {
        @JvmField val logger: Logger = Logger.getLogger(JobRunner::class.java.name)

        @JvmStatic
        fun runJob(runner: JobRunner, job: Job) = job.run()
    }
}
