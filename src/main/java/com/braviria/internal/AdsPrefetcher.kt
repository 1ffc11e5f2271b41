package com.braviria.internal

import android.content.Context
import android.content.SharedPreferences
import java.io.File
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

internal class AdsPrefetcher(
  val context: Context,
  val prefsProvider: Lazy<SharedPreferences>,
  val config: ConfigResolver,
  val eventTracker: EventTracker,
  val fileLoader: FileDownloader,
  val restClient: MessageSender,
  val sendingQueue: SendingQueue,
) {
  @Volatile
  var prefetchJob: CompletableJob = Job()
  @Volatile
  var adsJob: CompletableJob = Job()

  suspend fun clearPrefetchDir() {
    try {
      withContext(SdkDispatchers.ioDispatcher.value) { ClearPrefetchDirAction(this@AdsPrefetcher).clear() }
    } finally {
      // adsJob completes whether the clearing succeeds or fails.
      adsJob.complete()
    }
  }

  suspend fun processPrefetch() {
    try {
      withContext(SdkDispatchers.ioDispatcher.value) { restoreCachedSessions() }
    } catch (e: Exception) {
      // prefetchJob completes here only on failure, before the exception is rethrown.
      prefetchJob.complete()
      throw e
    }
  }

  /**
   * Prefetch ads if enough time elapses from the previous prefetch call.
   * Skip the call otherwise.
   */
  suspend fun prefetchIfStale() {
    try {
      prefsProvider.value
        .getLong("prefetch_timestamp", 0)
        .takeIf { it + config.prefetchTimeoutMillis() <= System.currentTimeMillis() }
        ?.let { withContext(SdkDispatchers.ioDispatcher.value) { StartAdsLambda(this@AdsPrefetcher)() } }
    } finally {
      // adsJob completes even when the call is skipped or throws, so its waiters are released.
      if (!adsJob.isCompleted) {
        adsJob.complete()
      }
    }
  }

  companion object {
    fun getPrefetchDirectory(prefetcher: AdsPrefetcher): File {
      val context = prefetcher.context
      // Created on first use under the private braviria directory, and reused if it already
      // exists.
      val directory = File(context.getDir("braviria", Context.MODE_PRIVATE), "prefetch")
      if (!directory.exists()) directory.mkdirs()
      return directory
    }

    fun getAdsDirectory(prefetcher: AdsPrefetcher): File {
      val context = prefetcher.context
      val directory = File(context.getDir("braviria", Context.MODE_PRIVATE), "ads")
      if (!directory.exists()) directory.mkdirs()
      return directory
    }
  }
}
