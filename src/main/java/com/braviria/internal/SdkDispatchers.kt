package com.braviria.internal

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers as Kx

/**
 * The SDK's threads: coroutine dispatchers made on first use, and the main thread's handler.
 */
internal object SdkDispatchers {
    val default: Lazy<CoroutineDispatcher> = lazy { Kx.Default }
    /**
     * Every alias below returns the same Lazy, so they all share one dispatcher and none makes a
     * new one.
     */
    val defaultDispatcher get() = default
    val primaryDispatcher get() = default
    val io: Lazy<CoroutineDispatcher> = lazy { kotlinx.coroutines.L_2.c }
    val ioDispatcher get() = io
    val dispatcher get() = io
    val background get() = io
    val backgroundDispatcher get() = io
    val startupDispatcher get() = io

    /** One file operation at a time on the sending queue's folder. */
    val storage: Lazy<CoroutineDispatcher> = lazy { Kx.IO.limitedParallelism(1) }

    val handler by lazy { Handler(Looper.getMainLooper()) }
    val mainHandler get() = handler

    /** Runs the block on the main thread. */
    fun post(block: () -> Unit) {
        // Handler.post always queues the block, even on the main thread, so it never runs inline.
        handler.post(block)
    }
}

/**
 * Reading these unwraps the Lazy, so the first read builds the dispatcher.
 */
internal val coreDispatcher get() = SdkDispatchers.io.value
internal val storageDispatcher get() = SdkDispatchers.storage.value

/** Other names the SDK's files use for the same threads. */
internal typealias AdScheduler = SdkDispatchers
internal typealias AptDispatchers = SdkDispatchers
internal typealias SdkThreading = SdkDispatchers
internal typealias Dispatchers = SdkDispatchers
