// WorkManager's constraint tracking worker as the merged code knows it (an older version's: the
// served 2.10 one keeps none of these fields). Compiled over the served class, so WorkManager, which
// names it only by class, runs this one: startWork runs MainThreadTask kind 11 on the background
// executor, and f completes with the delegate's result (NativeAdLoadedTask kind 12).
package androidx.work.impl.workers

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.b_2
import app.rtl.MainThreadTask
import com.google.common.util.concurrent.ListenableFuture
import constraints.ConstraintsTracker

class ConstraintTrackingWorker(context: Context, @JvmField val b: WorkerParameters) :
    ListenableWorker(context, b), ConstraintsTracker.Callback {
    /** c: the lock over d; d: whether the constraints became unmet; f: this work's result; g: the delegate. */
    @JvmField val c = Any()
    @JvmField @Volatile var d = false
    @JvmField val f = b_2<Any?>()
    @JvmField var g: ListenableWorker? = null

    override fun startWork(): ListenableFuture<Result> {
        backgroundExecutor.execute(MainThreadTask(this, 11))
        @Suppress("UNCHECKED_CAST")
        return f as ListenableFuture<Result>
    }

    override fun onAllConstraintsNotMet() {
        synchronized(c) { d = true }
    }

    companion object {
        const val TAG = "WM-ConstraintTrkngWrkr"
    }
}
