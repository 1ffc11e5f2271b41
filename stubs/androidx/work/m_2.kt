// WorkManager's worker result and foreground info under the app's shrunk names: the real classes.
package androidx.work

typealias m_2 = ListenableWorker.Result
typealias g_2 = ForegroundInfo
typealias j_2 = ListenableWorker.Result.Failure
typealias k_2 = ListenableWorker.Result.Retry
