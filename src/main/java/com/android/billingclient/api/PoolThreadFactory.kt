package com.android.billingclient.api

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/** Names the mediation SDK's pool threads; they never keep the process alive. */
class PoolThreadFactory(@JvmField val kind: Int) : ThreadFactory {
    /**
     * Per factory: its threads are named CASPool-1, CASPool-2 and so on.
     */
    private val count = AtomicInteger()

    override fun newThread(task: Runnable) = Thread(task, "CASPool-" + count.incrementAndGet()).apply { isDaemon = true }
}
