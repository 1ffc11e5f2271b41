package com.braviria.internal

import android.content.SharedPreferences
import android.util.Base64
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject
import org.koin.core.component.KoinComponent

/**
 * The sending queue's folder: one file per message, named by the time it was queued, holding the
 * message's JSON in Base64. A file is written as .tmp first and then renamed.
 */
internal class CacheDirectory(val directory: Lazy<File>) {
    val cacheDir get() = directory
    val mutex = Mutex()

    suspend fun saveMessage(message: ServerMessage): String? = mutex.withLock {
        var key = System.currentTimeMillis()
        // The key goes up 1 ms until no file has that name, so two saves in one millisecond get
        // different keys. The mutex keeps another save from taking the same key.
        while (File(directory.value, key.toString()).exists()) key++
        write(key.toString(), message)
    }

    /**
     * This overwrites the named entry, and the name is not checked for a clash.
     */
    suspend fun saveMessage(timestamp: String, message: ServerMessage): String? = mutex.withLock { write(timestamp, message) }

    private fun write(name: String, message: ServerMessage): String? = try {
        val tmp = File(directory.value, "$name.tmp")
        // NO_WRAP keeps the Base64 on one line with no newlines.
        tmp.writeBytes(Base64.encode(message.toJson().toString().toByteArray(), Base64.NO_WRAP))
        val target = File(directory.value, name)
        // The old file is deleted first, since renameTo may refuse to replace an existing file.
        // Until the rename, no file has that name.
        target.delete()
        if (!tmp.renameTo(target)) throw IOException("Couldn't rename $tmp")
        name
    } catch (e: Exception) {
        LogChannel.NETWORK.error(e, StoreFailureMessage)
        null
    }

    /**
     * Both return File.delete's result, which is false when nothing was deleted, including for a
     * missing file.
     */
    fun delete(name: String) = remove(name)

    fun remove(name: String) = File(directory.value, name).delete()
}

/**
 * The sending queue thread's loop: clears leftovers, then sends what is due, waking when a message
 * is queued or after a second.
 */
internal class QueueLoop(private val queue: SendingQueue) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Runs once, before the first pass.
        TempFileCleaner(queue.storage)(scope)
        while (true) {
            queue.processQueue()
            // await releases the lock while it waits. A signal, the 1 s timeout or a spurious
            // wakeup all start the next pass.
            queue.lock.withLock { queue.condition.await(1, TimeUnit.SECONDS) }
        }
    }
}

/** Keeps the last remote config in the SDK's preferences. */
internal class ConfigStorage(private val prefs: Lazy<SharedPreferences>) {
    /**
     * A stored string that isn't valid JSON makes JSONObject throw. LoadRemoteConfigLambda logs
     * that and returns null.
     */
    fun load(): RemoteConfig? = prefs.value.getString("remoteConfig", null)?.let { RemoteConfig(JSONObject(it)) }

    /**
     * apply writes to disk in the background, and the new value is readable in memory at once.
     */
    fun save(config: RemoteConfig) = prefs.value.edit().putString("remoteConfig", config.json.toString()).apply()
}

internal class LoadRemoteConfigLambda(private val storage: ConfigStorage) : suspend (CoroutineScope) -> RemoteConfig? {
    override suspend fun invoke(scope: CoroutineScope): RemoteConfig? = try {
        storage.load().also { if (it == null) LogChannel.CORE.log(RestoreConfigSkippedMessage) }
    } catch (e: Exception) {
        LogChannel.CORE.error(e, RemoteConfigRestoreErrorLog)
        null
    }
}

internal class SaveRemoteConfigLambda(private val config: RemoteConfig, private val storage: ConfigStorage) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = storage.save(config)
}

/** The remote logger's thread: flushes once a period, or sooner when woken. */
internal class LoggerWorker(private val job: Runnable, private val unit: TimeUnit) : Thread("BraviriaLoggerWorker") {
    val lock = ReentrantLock()
    val condition = lock.newCondition()!!
    val isStopped = AtomicBoolean(false)

    init {
        // As a daemon, this thread doesn't keep the process from exiting.
        isDaemon = true
    }

    override fun run() {
        while (!isStopped.get()) {
            // Waits one unit or until signalled. The stop flag is checked again afterwards, so a
            // stop during the wait skips the job.
            lock.withLock { condition.await(1, unit) }
            if (!isStopped.get()) job.run()
        }
    }
}

/** Where the remote logger hands its uploads: the sending queue. */
internal class HbResolver(private val component: KoinComponent) : () -> SendingQueue {
    override fun invoke(): SendingQueue = component.getKoin().get()
}
