// Stand-in for a library's scheduled job, named as the merged code names it: execute runs it once.
package jobs

class ScheduledJob(private val block: Runnable) {
    companion object {
        @JvmStatic
        fun execute(job: ScheduledJob) = job.block.run()
    }
}
