/*
 * Runs one of many unrelated small jobs, chosen by the integer taskType given at construction, on
 * whichever thread executes it. Each constructor stores a type, a target and an argument. run()
 * casts those two fields to the types its branch expects, so a mismatched pair fails with
 * ClassCastException only when it runs. The branches cover VAST load callbacks, WorkManager worker
 * start, result handling, scheduling and foreground updates, script click injection, accessibility
 * focus, serial executor chaining, fixed billing listener replies, coroutine resumption,
 * advertising id lookup with timeouts, and draining a dispatcher's task queue.
 */
package app.tasks

import adid.AdvertisingIdHelper
import api.AdsManager
import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.graphics.Typeface
import android.util.Log
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.FrameLayout
import androidx.ads.identifier.AdvertisingIdNotAvailableException
import androidx.core.view.g0_2
import androidx.work.Worker
import androidx.work.impl.utils.futures.b_2
import androidx.work.o_2
import com.explorestack.iab.vast.activity.VastView
import com.explorestack.iab.vast.processor.VastAd
import com.google.android.gms.internal.play_billing.zzai
import com.google.android.gms.internal.play_billing.zzb
import com.google.common.util.concurrent.ListenableFuture
import com.yandex.div.core.view2.divs.f0_2
import com.yandex.div.core.view2.divs.widgets.DivSliderView
import display.AdHolder
import app.iab.errors.AdError as MraidError
import androidx.core.content.res.ResourcesCompat.FontCallback
import futures.Cancellation
import holders.CallbackHolder
import java.io.IOException
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.TimeoutException
import keys.WorkKeys
import kotlin.Result
import kotlin.Unit
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Y
import scheduling.WorkManagerScheduler
import tracking.WorkTracker
import androidx.core.util.Consumer
import app.vast.VastLoader as VastLoadState
import worker.WorkerWrapper
import androidx.work.impl.model.WorkSpec as WorkSpecItem
import workutils.ForegroundUpdateRunnable
import workutils.ForegroundUpdateTask
import workutils.SerialExecutor

class TaskRunnable : Runnable {
    val taskType: Int
    /**
     * The meaning of target and argument depends on the branch. argument is mutable because the
     * fallback branch replaces it with each next task it pulls from the dispatcher.
     */
    val target:Any?
    var argument: Any?

    constructor(type: Int,target:Any?,argument: Any?) {
        this.taskType = type
        this.target = target
        this.argument = argument
    }

    /**
     * task is stored as the argument, and type and target are stored as given.
     */
    constructor(task: Any?, type: Int, target: Any?, forControl: Boolean) {
        this@TaskRunnable.taskType = type
        this@TaskRunnable.target = target
        this@TaskRunnable.argument = task
    }

    /**
     * Type 21 looks up the test suite class by reflection once, here at construction. If loading
     * fails, the failure is logged and target stays null, so run() then does nothing.
     */
    constructor(manager: AdsManager) {
        taskType = 21
        this.argument = manager
        target = try {
            Class.forName("com.velvovik.testsuit.TestSuit")
        } catch (th: Throwable) {
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.c_2.logError(th, "Open Test Suit failed: ", th)
            null
        }
    }

    /**
     * Type 23: the second slider view becomes the argument and the binder divView becomes the
     * target.
     */
    constructor(
        argument: DivSliderView, tickMarkWidth: DivSliderView,
        divView: f0_2
    ) {
        taskType = 23
        target = divView
        this.argument = tickMarkWidth
    }

    override fun run() {
        // Each branch relies on the constructor having paired the type with matching target and
        // argument objects. Any type with no branch of its own falls to else.
        when (taskType) {
            // Type 1 builds an error with code 5 whose message names the callback's c field and
            // the load error held in argument, then passes it to the VAST view's n method. Nothing
            // happens when the load state has no callback.
            1 -> {
                val loadState: VastLoadState = target as VastLoadState
                loadState.callback?.let {
                    val vastView = it.d as VastView
                    val errorInfo = MraidError(
                        5,
                        "Error loading video after showing with " + it.c + " - " + (argument as MraidError?)
                    )
                    vastView.n(vastView.x, loadState, errorInfo)
                }
                return
            }
            // Type 3 passes the loaded VastAd from argument, together with the callback's b field,
            // to the view's f method. It is skipped when there is no callback.
            3 -> {
                val vastLoadState = target as VastLoadState
                vastLoadState.callback?.let {
                    (it.d as VastView).f(vastLoadState, argument as VastAd?, it.b)
                }
                return
            }
            // Type 4 is skipped when the wrapper's future already holds a Cancellation. Otherwise
            // it blocks on get() of the argument, then calls k on the wrapper's future with the
            // future from startWork. Any throwable, including one from that get(), is passed to j
            // instead.
            4 -> {
                if ((target as WorkerWrapper).future.b !is Cancellation) {
                    try {
                        (argument as b_2<Any?>).get()
                        o_2.d().a(WorkerWrapper.TAG, "Starting work for " + target.workSpec.workerClassName)
                        val workerWrapper = target
                        workerWrapper.future.k(workerWrapper.worker.startWork())
                    } catch (th: Throwable) {
                        target.future.j(th)
                    }
                }
            }
            // Type 0 clicks the page at the given point. It injects a script that builds a
            // bubbling, cancelable click MouseEvent and dispatches it to the element under (x, y),
            // if there is one. It does nothing while the view's clickBlocked flag is set. For
            // point (120, 45) the script ends with ")(120, 45)".
            0 ->  {
                val clickTarget = this.target as ClickTarget
                val point = this.argument as Point
                // The retry task is created before the clickBlocked check, but it is only stored
                // and posted when the script has been sent.
                val clickRetryTask = ClickRetryTask(this, 0)
                val view: ClickView = clickTarget.view
                if (!view.clickBlocked.get()) {
                    clickTarget.webController.evaluateJs(
                        "(function click(x, y) {" +
                                "var ev = new MouseEvent('click', {" +
                                "    'view': window," +
                                "    'bubbles': true," +
                                "    'cancelable': true," +
                                "    'screenX': x," +
                                "    'screenY': y" +
                                "});" +
                                "var el = document.elementFromPoint(x, y);" +
                                "if (el !== null) {" +
                                "      el.dispatchEvent(ev); " +
                                "}" +
                                "})(" + point.x + ", " + point.y + ")"
                    )
                    // The retry is recorded as the view's pendingClick and posted to run 150 ms
                    // after the script is evaluated.
                    view.pendingClick = clickRetryTask
                    view.postDelayed(clickRetryTask, 150L)
                }

            }
            // Type 5 collects the worker's outcome from its future, where argument is the name
            // used in log messages. A non-null result is stored on the wrapper. A null result,
            // execution failures and interruption are only logged. Cancellation is logged at info
            // level when field a of o_2.d() is 4 or lower.
            5 -> {
                val name = argument as String
                val workerWrapper = target as WorkerWrapper

                try {
                    // The inner try handles execution and interrupt failures. The outer try
                    // catches the CancellationException that Future.get() throws for a cancelled
                    // future.
                    try {
                        val result = workerWrapper.future.get() as androidx.work.m_2?
                        if (result == null) {
                            o_2.d().b(
                                WorkerWrapper.TAG,
                                workerWrapper.workSpec.workerClassName + " returned a null result. Treating it as a failure."
                            )
                        } else {
                            o_2.d().a(
                                WorkerWrapper.TAG,
                                workerWrapper.workSpec.workerClassName + " returned a " + result + "."
                            )
                            // Only a non-null result replaces workerWrapper.result. On a null
                            // result or a caught exception, the wrapper keeps whatever value it
                            // held before.
                            workerWrapper.result = result
                        }
                    } catch (e: ExecutionException) {
                        o_2.d().c(WorkerWrapper.TAG, "$name failed because it threw an exception/error", e)
                    } catch (e: InterruptedException) {
                        o_2.d().c(WorkerWrapper.TAG, "$name failed because it threw an exception/error", e)
                    }
                } catch (e: CancellationException) {
                    val logger = o_2.d()
                    val tag = WorkerWrapper.TAG
                    val message = "$name was cancelled"
                    if (logger.a <= 4) {
                        Log.i(tag, message, e)
                    }
                } finally {
                    // finishWork runs after success, failure and cancellation alike.
                    workerWrapper.finishWork()
                }
            }
            (6) -> {
                // Type 6 logs the spec id and hands the work spec to the scheduler's delegate.
                o_2.d().a(
                    WorkManagerScheduler.TAG,
                    "Scheduling work " + (this.argument as WorkSpecItem).id
                )
                (target as WorkManagerScheduler).delegate.schedule((this.argument as WorkSpecItem))
            }
            // Type 7 looks up the worker for id among the active workers, then the pending ones,
            // under the processor lock. That lock is released before the tracker's own lock is
            // taken, so this branch does not hold both at once. An unknown id yields null and
            // nothing is tracked.
            7 -> {
                val processor = (this.target as WorkTracker).workManager.processor
                val id = this.argument as String
                synchronized(processor.lock) {
                    var workerWrapper = processor.activeWorkers[id]
                    if (workerWrapper == null) {
                        workerWrapper = processor.pendingWorkers[id]
                    }

                    workerWrapper?.workSpec
                }?.let {

                    // Specs without constraints are ignored. A tracked spec is keyed by
                    // WorkKeys.keyOf and added to specs, and then the whole specs collection is
                    // passed to replace.
                    if (it.hasConstraints()) {
                        synchronized(target.lock) {
                            this.target.trackedSpecs[WorkKeys.keyOf(it)] = it
                            this.target.specs.add(it)
                            this.target.constraintsTracker.replace(this.target.specs)
                        }
                    }
                }
            }
            // Type 8 moves accessibility focus to the view. For a FrameLayout it uses the first
            // element that g0_2(it, 0) yields, if there is one, and otherwise the layout itself.
            8 -> {
                this.target as com.yandex.div.core.tooltip.a_2
                var view = (this.argument as View)
                (view as? FrameLayout)?.let {
                    g0_2(it, 0).firstOrNull()?.let { view = it }
                }
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                view.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            }

            // Type 9 runs the wrapped task. Through finally, it then calls scheduleNext under the
            // executor's lock even if the task throws, so one failing task does not stop the
            // chain.
            9 -> {
                try {
                    (target as Runnable).run()
                } finally {
                    val executor = (argument as SerialExecutor)
                    synchronized(executor.lock) {
                        executor.scheduleNext()
                    }
                }
            }
            // Types 15 to 18 share a shape. Each calls k on the billing client with t_2.a(24, n,
            // result) for a branch-specific n, then answers its listener with the fixed result
            // v_2.k and null or empty data.
            17 -> {
                val billingResult = com.android.billingclient.api.v_2.k
                (argument as com.android.billingclient.api.b_2).k(com.android.billingclient.api.t_2.a(24, 11, billingResult))
                (target as com.android.billingclient.api.j_2).onPurchaseHistoryResponse(
                    billingResult,
                    null
                )
            }
            // Type 13 resumes the continuation with the ListenableFuture's value. On a throwable
            // it uses the throwable's cause, which unwraps the ExecutionException thrown by get(),
            // or the throwable itself when there is no cause. A CancellationException goes to l
            // instead of becoming a failed result.
            13 -> {
                val continuation = argument as kotlinx.coroutines.k_2<Any?>
                try {
                    continuation.resumeWith(Result.success((target as ListenableFuture<*>).get()))
                } catch (th2: Throwable) {
                    val cause = th2.cause ?: th2
                    if (th2 is CancellationException) {
                        continuation.l(cause)
                    } else {
                        continuation.resumeWith(Result.failure(cause))
                    }
                }
            }
            // Type 12 hands the target object to the consumer.
            12 -> (argument as Consumer<Any?>).accept(target)
            // Type 10 is skipped when the task's future already holds a Cancellation. Otherwise it
            // blocks for the worker's foreground info. With info present, it posts a
            // ForegroundUpdateRunnable carrying a new future to the updater's executor and calls k
            // on the task's future with that new future. Missing info throws an
            // IllegalStateException, which, like any other throwable here, is passed to j.
            10 -> {
                val updateTask = target as ForegroundUpdateTask
                if (updateTask.future.b !is Cancellation) {
                    try {
                        val foregroundInfo =  (argument as b_2<Any?>).get() as androidx.work.g_2?
                        if (foregroundInfo != null) {
                            o_2.d().a(
                                ForegroundUpdateTask.TAG,
                                "Updating notification for " + updateTask.workSpec.workerClassName
                            )
                            val updater = updateTask.foregroundUpdater
                            val context: Context = updateTask.context
                            val id: UUID = updateTask.worker.getId()
                            val updateFuture = b_2<Any?>()
                            updater.taskExecutor.execute(
                                ForegroundUpdateRunnable(updater, updateFuture, id, foregroundInfo, context)
                            )
                            updateTask.future.k(updateFuture)
                        } else {
                            throw IllegalStateException(
                                "Worker was marked important (${updateTask.workSpec.workerClassName})" +
                                        " but did not provide ForegroundInfo"
                            )
                        }
                    } catch (th: Throwable) {
                        updateTask.future.j(th)
                    }
                }
            }
            // Type 14 reads getForegroundInfo from the worker and passes the value to i on the
            // argument, or passes a throwable to j.
            14 -> {
                try {
                    (argument as b_2<Any?>).i((target as Worker).getForegroundInfo())
                } catch (th: Throwable) {
                    (argument as b_2<Any?>).j(th)
                }
            }
            15 -> {
                val billingResult = com.android.billingclient.api.v_2.k
                (argument as com.android.billingclient.api.b_2).k(com.android.billingclient.api.t_2.a(24, 8, billingResult))
                (target as com.prilarex.payments.SkuDetailsCallback).onSkuDetails((billingResult), null)
            }
            // Type 16 answers the purchases listener with the list returned by zzai.zzk().
            16 -> {
                val billingResult = com.android.billingclient.api.v_2.k
                (argument as com.android.billingclient.api.b_2).k(com.android.billingclient.api.t_2.a(24, 9, billingResult))
                val zzaiOk = zzai.zzk()
                (target as com.android.billingclient.api.k_2).onQueryPurchasesResponse(billingResult, zzaiOk)
            }
            // Type 18 answers the product details listener with a new empty ArrayList.
            18 -> {
                val billingResult = com.android.billingclient.api.v_2.k
                (argument as com.android.billingclient.api.b_2).k(com.android.billingclient.api.t_2.a(24, 7, billingResult))
                (target as io.appmetrica.analytics.billingv6.impl.k_2).onProductDetailsResponse(billingResult, ArrayList())
            }
            // Type 19 forwards the BillingResult held in target, with null purchases, to the
            // listener at d.b on the billing client. When that listener is null, it logs instead.
            19 -> {
                if (((argument as com.android.billingclient.api.b_2).d.b != null)) {
                    ((argument as com.android.billingclient.api.b_2).d.b)!!.onPurchasesUpdated(
                        (target as com.android.billingclient.api.BillingResult),
                        null
                    )
                } else {
                    zzb.zzk("BillingClient", "No valid listener is set in BroadcastManager")
                }
            }
            2 -> {
                (argument as io.bidmachine.ads.networks.vast.c_2).onVastLoaded(target as VastLoadState)
            }
            // Type 11 delivers the typeface to the holder's font callback. It does nothing when
            // the callback is null.
            11 -> {
                ((argument as CallbackHolder).callback as FontCallback?)?.onFontRetrieved((
                        target as Typeface))
            }
            // Type 23 reports an overlap when tick marks cannot fit: the value span times the
            // wider tick drawable's intrinsic width exceeds the slider's width. For min 0, max 10
            // and a 12 px tick, 10 × 12 = 120 px exceeds a 100 px slider. It is skipped when
            // neither drawable is set or when the binder has no collector.
            23 -> {
                val divSliderView = this.argument as DivSliderView
                if ((divSliderView.activeTickMarkDrawable != null || divSliderView.inactiveTickMarkDrawable != null)) {
                    val width = divSliderView.maxValue - divSliderView.minValue
                    val max = Math.max(divSliderView.activeTickMarkDrawable?.intrinsicWidth ?: 0, divSliderView.inactiveTickMarkDrawable?.intrinsicWidth ?: 0)
                    if (width * max > divSliderView.width) {
                        val sliderBinder = target as f0_2
                        val errorCollector = sliderBinder.g
                        if (errorCollector != null) {
                            // Reports the overlap only once per error collector
                            var reported = false
                            // Scans every collected error without stopping at a match, comparing
                            // messages by exact text.
                            val iterator = errorCollector.d.listIterator()
                            while (iterator.hasNext()) {
                                if ((iterator.next() as Throwable).message == "Slider ticks overlap each other.") {
                                    reported = true
                                }
                            }
                            if (!reported) {
                                val collector = sliderBinder.g
                                if (collector != null) {
                                    collector.b(Throwable("Slider ticks overlap each other."))
                                }
                            }
                        }
                    }
                }
            }
            // Type 24 finds, verifies and queries the advertising id provider. It then sets d to
            // true and offers the result through set on b.c, clearing a, b and c only when that
            // set returns true. IO, unavailable-id, timeout and interrupt errors are passed to a.
            // Other exceptions are not caught here and leave run().
            24 -> {
                val completer = target as androidx.concurrent.futures.j_2<Any?>
                try {
                    val providerInfo = AdvertisingIdHelper.findProvider(argument as Context)
                    AdvertisingIdHelper.verifyProvider(providerInfo)
                    val idInfo = AdvertisingIdHelper.fetchInfo(providerInfo.packageName)
                    completer.d = true
                    val safeFuture = completer.b
                    if (safeFuture != null && safeFuture.c.set(idInfo)) {
                        completer.a = null
                        completer.b = null
                        completer.c = null
                    }
                } catch (e: IOException) {
                    completer.a(e)
                } catch (e2: AdvertisingIdNotAvailableException) {
                    completer.a(e2)
                } catch (e3: TimeoutException) {
                    completer.a(e3)
                } catch (e4: InterruptedException) {
                    completer.a(e4)
                }
            }
            // Type 25 handles a timeout. If the future has not finished, it first fails the
            // completer with a TimeoutException and then cancels the future with interruption. A
            // finished future is left alone.
            25 -> {
                val future = argument as Future<*>
                if (!future.isDone) {
                    val timeoutException = TimeoutException()
                    (target as androidx.concurrent.futures.j_2<Any?>).a(timeoutException)
                    future.cancel(true)
                }
            }
            // Types 26 and 27 both call C on a continuation with Unit. They store the continuation
            // and the other object in opposite fields.
            26 -> (target as kotlinx.coroutines.k_2<Any?>).C(this.argument as Y, Unit)
            27 -> (this.argument as kotlinx.coroutines.k_2<Any?>).C(this.target as kotlinx.coroutines.android.d_2, Unit)
            // Type 20 acts only on a future that is neither done nor cancelled. It cancels that
            // future with interruption, logs, and then runs target if one was given.
            20 -> {
                val argument = argument as Future<*>
                if (!argument.isDone && !argument.isCancelled) {
                    argument.cancel(true)
                    zzb.zzk(
                        "BillingClient",
                        "Async task is taking too long, cancel it!"
                    )

                    (target as Runnable?)?.run()
                }
            }
            // Type 21 first looks for an activity. Without one, it reposts this same runnable to
            // the main thread after 1000 ms and returns, so it retries until an activity exists.
            // With one, it calls the static open(Activity, AdsManager) by reflection and logs any
            // failure.
            21 -> {
                val testSuiteClass = target as Class<*>?
                testSuiteClass?.let {
                    val activity = com.velvovik.internal.services.Services.contextService.findActivity() ?: run {
                        com.velvovik.sdk.base.ThreadUtils.postOnMainDelayed(1000, this)
                        return
                    }
                    try {
                        testSuiteClass.getMethod("open", Activity::class.java, AdsManager::class.java)
                            .invoke(null, activity, (this.argument as AdsManager))
                    } catch (th: Throwable) {
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.c_2.logError(th, "Open Test Suit failed: ", th)
                    }
                }
            }
            // Type 22 shows the held ad on the given activity.
            22 -> (target as AdHolder).ad.show(argument as Activity)
            else -> {
                // Counts the tasks run in this pass of the loop.
                var i = 0

                // Runs queued tasks in a row and hands itself back to the dispatcher after 16 of them
                do {
                    try {
                        (this.argument as Runnable).run()
                    } catch (th2: Throwable) {
                        // A throwing task is reported through C_2.v with an empty context and does
                        // not stop the loop.
                        kotlinx.coroutines.C_2.v(EmptyCoroutineContext, th2)
                    }
                    val dispatcher = target as kotlinx.coroutines.internal.h_2
                    // The loop ends when Y() yields no next task.
                    val next = dispatcher.Y() ?: return
                    argument = next
                    i += 1

                    // Once i reaches 16, every further iteration asks W whether to yield. Only a
                    // true answer hands this runnable to x and leaves the loop. Otherwise the
                    // check repeats after tasks 17, 18 and so on.
                    if (i >= 16) {
                        val coroutineDispatcher = dispatcher.c
                        if (coroutineDispatcher.W(dispatcher)) {
                            coroutineDispatcher.x(dispatcher, this)
                            return
                        }
                    }
                } while (true)
            }
        }
    }
}
