// Stand-in for OkHttp's task log lines, named as the merged code names it.
package joblog

import jobs.JobRunner

object JobLog {
    @JvmStatic
    fun log(job: JobRunner.Job, queue: String, message: String) = JobRunner.logger.fine("$queue ${job.name}: $message")

    /**
     * Always truncated microseconds, unlike OkHttp, which rounds and moves to ms or s.
     */
    @JvmStatic
    fun formatDuration(nanos: Long) = "%6d µs".format(nanos / 1000)
}
