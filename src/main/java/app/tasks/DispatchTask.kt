/*
 * Runs one of many unrelated deferred actions, chosen by the integer kind and applied to target
 * after casting it to the type that branch expects. Each secondary constructor fixes the kind,
 * while the primary constructor lets the caller pick any kind. Several branches post this same
 * instance again, to a view, to a view's animation queue or to an executor, so one object can run
 * many times and keeps no state beyond target and kind. A kind with no branch completes target as
 * an AwaitingCall, and a target of the wrong type makes the cast throw ClassCastException.
 */
package app.tasks

import app.iab.view.AbstractIabElement as FadingIndicator
import adview.LayoutRefresher
import adview.LogUtils
import app.iab.view.ViewVisibilityTracker2 as ProgressTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteException
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import androidx.appcompat.app.Q_2
import androidx.appcompat.view.menu.MenuBuilder
import androidx.compose.ui.platform.SimulatedEventView as AndroidComposeView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import awaiting.AwaitingCall
import callbacks.ForwardingTask
import com.velvovik.internal.consent.i_2
import com.velvovik.internal.integration.AdapterIntegration
import com.velvovik.internal.integration.f_2
import com.velvovik.internal.integration.IntegrationLine
import com.velvovik.internal.services.Services
import com.velvovik.mediation.ContextService
import app.tasks.MraidAdView as MraidWebContainer
import app.tasks.MraidAdContainer as ContentLoadTask
import com.explorestack.iab.utils.Logger
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import countdown.CountdownView
import deferred.DeferredCall
import drawer.DrawerDragCallback
import drawer.DrawerParams
import java.net.HttpURLConnection
import java.net.URL
import java.util.logging.Level
import joblog.JobLog
import jobs.JobRunner
import pending.PendingCall
import remote.RemoteServiceConnector
import remoteevents.ErrorEvents
import remotelog.LogRegistry
import sqlquery.SqlQuery
import unbind.ActiveBinding
import unbind.UnbindTask

/**
 * target is shared by every branch and kind selects the branch in run, so the two values must be
 * chosen as a matching pair.
 */
class DispatchTask(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {

    /**
     * divView is not stored; only pointerState is kept as target, under kind 21, whose branch
     * empties its d list.
     */
    constructor(
        divView: com.yandex.div.core.view2.j_2,
        pointerState: androidx.compose.ui.input.pointer.c_2
    ) : this(pointerState, 21)

    /**
     * Kind 19 prints the integration report for this activity.
     */
    constructor(activity: Activity) : this(activity, 19)


    /**
     * Each branch reads what it needs from target, and nothing here checks that target's type
     * matches kind before the cast.
     */
    override fun run() {
        when (kind) {
            19 -> {
                Log.i(TAG, "--- Verifying Integration ---")
                Log.i(TAG, "Core version: 3.9.9")
                val services = Services
                val context: Context = target as Activity

                // Initialize the services when no application is known yet
                if (services.contextService.application == null) {
                    // Replaces the shared context service with one built from this activity's
                    // application, so later lookups find a non-null application.
                    services.contextService = ContextService(target.application, target)
                }

                val deviceInfo = Services.deviceInfo
                // The test-device line is printed only when a device ID is available, and it is
                // formatted as a snippet ready to paste into settings.
                if (deviceInfo.deviceId != null) {
                    Log.i(
                        TAG,
                        "To get test ads on this device, set \nCAS.settings.testDeviceIDs = setOf(\"" + deviceInfo.deviceId + "\")"
                    )
                }
                // In the result, f is logged as the mediation-wide line and e is walked as the
                // per-adapter list.
                val integrationResult = f_2(
                    context.applicationContext,
                    com.android.billingclient.api.n_2("Invalid")
                )
                Log.i(TAG, "--- Mediation integration ---")
                logIntegrationResult(integrationResult.f as IntegrationLine, " ", "Mediation adapters ")
                // Each adapter gives three lines (adapter, SDK and configuration), and each one
                // passes through the status rules of logIntegrationResult, so a status of 0 prints
                // nothing for that line.
                @Suppress("UNCHECKED_CAST")
                for (adapter in integrationResult.e as ArrayList<AdapterIntegration>) {
                    val name = adapter.a
                    logIntegrationResult(adapter.b, name, "Adapter")
                    logIntegrationResult(adapter.c, name, "SDK")
                    logIntegrationResult(adapter.d, name, "Configuration")
                }
            }
            14 -> {
                // The value is taken and f is reset to the marker k under the monitor a, so a
                // value stored while this runs waits for the next dispatch instead of being lost.
                // i then gets the taken value outside the lock.
                val liveData = target as androidx.lifecycle.B_2
                val oldData: Any?
                synchronized(liveData.a) {
                    oldData = liveData.f
                    liveData.f = androidx.lifecycle.B_2.k
                }
                liveData.i(oldData)
            }
            11 -> {
                val view = target as AndroidComposeView
                // Removes any other queued post of this runnable, so one replay covers the posts
                // made so far.
                view.removeCallbacks(this)
                // When g0 is null, nothing is replayed.
                val motionEvent = view.g0
                if (motionEvent != null) {
                    val isHover = motionEvent.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE
                    val eventType = motionEvent.actionMasked
                    // For a mouse, hover-exit and up stop the replay; for any other tool, only up
                    // does. Example: a mouse ACTION_HOVER_MOVE is replayed and a finger ACTION_UP
                    // is not.
                    val reportEnter = if (isHover) {
                        eventType != MotionEvent.ACTION_HOVER_EXIT &&
                                eventType != MotionEvent.ACTION_UP
                    } else {
                        eventType != MotionEvent.ACTION_UP
                    }
                    if (reportEnter) {
                        // Hover-move and hover-enter are replayed as ACTION_HOVER_MOVE and
                        // everything else as ACTION_MOVE, so the synthetic event stays a hover
                        // event or a touch event like the original.
                        val nextAction = if (eventType != MotionEvent.ACTION_HOVER_MOVE &&
                            eventType != MotionEvent.ACTION_HOVER_ENTER
                        ) {
                            MotionEvent.ACTION_MOVE
                        } else {
                            MotionEvent.ACTION_HOVER_MOVE
                        }
                        view.z(motionEvent, nextAction, view.h0, false)
                    }
                }
            }
            8 -> {
                // Drains jobs until nextJob returns null, taking each one while holding the
                // runner's monitor.
                val selector = target as JobRunner
                while (true) {
                    val job = synchronized(selector) {
                        selector.nextJob()
                    } ?: return
                    val queue = job.queue!!
                    // Timing is measured only when FINE logging is on; otherwise start stays -1
                    // and is never read.
                    val loggable = JobRunner.logger.isLoggable(Level.FINE)
                    var start = -1L
                    if (loggable) {
                        start = System.nanoTime()
                        JobLog.log(job, queue, "starting")
                    }
                    try {
                        // On failure this runnable goes back to the executor first, so the
                        // remaining jobs keep draining on another thread. The failure is then
                        // rethrown and ends this loop.
                        try {
                            JobRunner.runJob(selector, job)
                        } catch (failure: Throwable) {
                            // Hand the loop to another thread before the failure propagates
                            selector.backend.executor.execute(this)
                            throw failure
                        }
                    } catch (failure: Throwable) {
                        if (loggable) {
                            JobLog.log(job, queue, "failed a run in " + JobLog.formatDuration(System.nanoTime() - start))
                        }
                        throw failure
                    }
                    if (loggable) {
                        JobLog.log(job, queue, "finished run in " + JobLog.formatDuration(System.nanoTime() - start))
                    }
                }
            }
            15 -> {
                val tracker = target as androidx.room.h_2
                // The read lock of a.i is held for the whole check, and the finally below releases
                // it on every path, including the early return.
                val lock = tracker.a.i.readLock()
                lock.lock()
                val tablesToSync: Set<Int> = try {
                    // Continues only when a() is true, the e flag was set and t() on the writable
                    // database is false. compareAndSet also clears e, so a single set of the flag
                    // leads to at most one pass.
                    if (tracker.a() && tracker.e.compareAndSet(true, false) &&
                        !tracker.a.g().writableDatabase.t()
                    ) {
                        val db = tracker.a.g().writableDatabase
                        // The log is read between h and k; x is called only after
                        // checkUpdatedTables returns normally, and k runs in every case.
                        db.h()
                        try {
                            val tables = checkUpdatedTables()
                            db.x()
                            tables
                        } finally {
                            db.k()
                        }
                    } else {
                        return
                    }
                } catch (ex: IllegalStateException) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", ex)
                    emptySet()
                } catch (ex: SQLiteException) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", ex)
                    emptySet()
                } finally {
                    lock.unlock()
                }
                // Observers are called after the lock is released, and each wrapper in i receives
                // the full set of invalidated table ids.
                if (tablesToSync.isNotEmpty()) {
                    synchronized(tracker.i) {
                        for (entry in tracker.i) {
                            val wrapper = (entry as Map.Entry<*, *>).value as androidx.room.g_2
                            wrapper.a(tablesToSync)
                        }
                    }
                }
            }
            22 -> {
                val peek = target as DrawerDragCallback
                // o from the drag helper sets how far the drawer comes out from its edge.
                val child = peek.dragHelper.o
                val gravity = peek.gravity
                val leftEdge = gravity == Gravity.LEFT
                val drawerLayout = peek.drawerLayout
                val drawerPeek: View?
                val peekDistance: Int
                // For the left drawer the target left edge is minus its width plus o, so a width
                // of 300 and an o of 20 give -280. For the right drawer it is the layout width
                // minus o.
                if (leftEdge) {
                    drawerPeek = drawerLayout.d(Gravity.LEFT)
                    peekDistance = (if (drawerPeek != null) -drawerPeek.width else 0) + child
                } else {
                    drawerPeek = drawerLayout.d(Gravity.RIGHT)
                    peekDistance = drawerLayout.width - child
                }
                // Only peek if it would mean making the drawer more visible and the drawer isn't locked
                if (drawerPeek != null && (leftEdge && drawerPeek.left < peekDistance || !leftEdge && drawerPeek.left > peekDistance)
                    && drawerLayout.g(drawerPeek) == DrawerLayout.LOCK_MODE_UNLOCKED
                ) {
                    // Moves the drawer through the helper's v at its current top, sets c in its
                    // params, and passes the opposite drawer, when there is one, to b.
                    val lp = drawerPeek.layoutParams as DrawerParams
                    peek.dragHelper.v(drawerPeek, peekDistance, drawerPeek.top)
                    lp.c = true
                    drawerLayout.invalidate()
                    val otherDrawer = drawerLayout.d(if (gravity == Gravity.LEFT) Gravity.RIGHT else Gravity.LEFT)
                    if (otherDrawer != null) {
                        drawerLayout.b(otherDrawer)
                    }
                    // The s flag makes the cancel broadcast happen only once. Every child gets an
                    // ACTION_CANCEL so that a touch already in progress stops, and then the event
                    // is recycled.
                    if (!drawerLayout.s) {
                        val now = SystemClock.uptimeMillis()
                        val cancelEvent = MotionEvent.obtain(
                            now,
                            now,
                            MotionEvent.ACTION_CANCEL,
                            0.0f,
                            0.0f,
                            0
                        )
                        val childCount = drawerLayout.childCount
                        for (i in 0 until childCount) {
                            drawerLayout.getChildAt(i).dispatchTouchEvent(cancelEvent)
                        }
                        cancelEvent.recycle()
                        drawerLayout.s = true
                    }
                }
            }
            9 -> {
                // Only the IllegalStateException whose message matches the
                // after-onSaveInstanceState text is swallowed. Any other exception, including one
                // with a null message, propagates.
                val activity = target as androidx.activity.j_2
                try {
                    androidx.activity.j_2.`access$001`(activity)
                } catch (expected: IllegalStateException) {
                    if (!TextUtils.equals(
                            expected.message,
                            "Can not perform this action after onSaveInstanceState"
                        )
                    ) {
                        throw expected
                    }
                }
            }
            12 -> {
                val autoScrollHelper = target as androidx.core.widget.h_2
                // Runs only while q is set, and posts itself on the animation queue each frame
                // until the stop check below clears q.
                if (autoScrollHelper.q) {
                    val scroller = autoScrollHelper.b
                    if (autoScrollHelper.o) {
                        // Need to initialize.
                        autoScrollHelper.o = false
                        val now = AnimationUtils.currentAnimationTimeMillis()
                        // e and f both start at now and g at -1, so the stop condition ignores g
                        // until g becomes positive.
                        scroller.e = now
                        scroller.g = -1L
                        scroller.f = now
                        scroller.h = 0.5f
                    }
                    // Stops when g is positive and more than i ms have passed since g, or when e()
                    // returns false. Example: with g at 1000 and i at 500, any frame after 1500
                    // stops.
                    if (scroller.g > 0L &&
                        AnimationUtils.currentAnimationTimeMillis() > scroller.g + scroller.i || !autoScrollHelper.e()
                    ) {
                        autoScrollHelper.q = false
                    } else {
                        val view = autoScrollHelper.d
                        if (autoScrollHelper.p) {
                            // p is cleared before sending, so the view gets the cancel event only
                            // once.
                            autoScrollHelper.p = false
                            // Need to send a cancel event
                            val now = SystemClock.uptimeMillis()
                            val cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
                            view.onTouchEvent(cancel)
                            cancel.recycle()
                        }
                        // f is set during initialization, so a zero here means the scroller was
                        // never started.
                        if (scroller.f == 0L) {
                            throw RuntimeException("Cannot compute scroll delta before calling start()")
                        }
                        val time = AnimationUtils.currentAnimationTimeMillis()
                        val value = scroller.a(time)
                        val elapsed = time - scroller.f
                        scroller.f = time
                        // The value v from a(time) is shaped as 4v − 4v², which is 1 at v 0.5 and
                        // 0 at v 0 or 1, and is then scaled by the elapsed time and d. Example:
                        // elapsed 16, v 0.5 and d 2 give 32 px, truncated by toInt.
                        val amountToScrollInPx = (elapsed * (value * 4.0f + -4.0f * value * value) * scroller.d).toInt()
                        autoScrollHelper.s.scrollListBy(amountToScrollInPx)
                        view.postOnAnimation(this)
                    }
                }
            }
            18 -> {
                val tracker = target as i_2
                // b is cleared first so that the repost check can set it again. While h() on t is
                // true and the view in A still exists, c is posted on that view's animation queue;
                // otherwise, when s is 2, j receives a.
                tracker.b = false
                val sheet = tracker.d
                val dragHelper = sheet.t
                if (dragHelper != null && dragHelper.h()) {
                    val state = tracker.a
                    val viewRef = sheet.A
                    if (viewRef != null && viewRef.get() != null) {
                        tracker.a = state
                        if (!tracker.b) {
                            val view = (sheet.A!!.get() as View)
                            view.postOnAnimation(tracker.c)
                            tracker.b = true
                        }
                    }
                } else if (sheet.s == 2) {
                    sheet.j(tracker.a)
                }
            }
            1 -> {
                val mraidAdView = target as MraidWebContainer
                // Features and placement type are sent first, then the view state and metrics, and
                // the ready event fires last, after all of them.
                mraidAdView.bridge.setSupports(MraidSupportedFeatures.features)
                mraidAdView.placementType?.let {
                    mraidAdView.bridge.setPlacementType(it)
                }
                val bridge = mraidAdView.bridge
                mraidAdView.setViewState(mraidAdView.viewState)
                mraidAdView.bridge.updateMetrics(bridge.displayState.metrics)
                mraidAdView.bridge.evaluateJs(null)
                mraidAdView.bridge.evaluateJs("mraid.fireReadyEvent();")
            }
            3 -> {
                // Sends one GET to the address in target and only logs the response code; the body
                // is never read.
                val address = target as String
                var urlConnection: HttpURLConnection? = null
                try {
                    LogUtils.debug("Connection to URL: %s", address)
                    val url = URL(address)
                    // setFollowRedirects is a static setting, so it applies to every
                    // HttpURLConnection created afterwards in the process.
                    HttpURLConnection.setFollowRedirects(true)
                    urlConnection =
                        FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
                    urlConnection.connectTimeout = 5 * 1000
                    urlConnection.setRequestProperty("Connection", "close")
                    urlConnection.requestMethod = "GET"
                    LogUtils.debug(
                        "Response code: %d, for URL: %s",
                        urlConnection.responseCode,
                        address
                    )
                } catch (e: Exception) {
                    LogUtils.logger.log(
                        Logger.LogLevel.error,
                        "Utils",
                        "%s: %s: %s",
                        address,
                        e.message,
                        e.toString()
                    )
                } finally {
                    if (urlConnection != null) {
                        try {
                            urlConnection.disconnect()
                        } catch (ignored: Exception) {
                        }
                    }
                }
            }
            4 -> {
                val indicator = target as FadingIndicator
                // animating is cleared even when no fade follows. A fade runs only when both the
                // view and the style exist; it takes alpha to 0 over 400 ms with cancelRunnable as
                // the listener, on a hardware layer.
                indicator.animating = false
                val view = indicator.view
                if (view != null && indicator.style != null) {
                    view.animate()
                        .alpha(0f)
                        .setDuration(400L)
                        .setListener(indicator.cancelRunnable)
                        .withLayer()
                }
            }
            20 -> {
                val task = target as UnbindTask
                val helper = task.binding

                val token = task.token

                val state = helper.state
                var released = true
                // Unbinds only if the state still holds this task's token, and swaps it to
                // Long.MIN_VALUE so that a second run cannot unbind again. If a different value is
                // there, the binding counts as released only when the state is negative.
                if (state.compareAndSet(token, Long.MIN_VALUE)) {
                    helper.context.unbindService(helper.connection)
                } else {
                    released = state.get() < 0L
                }

                if (released) {
                    val active = ActiveBinding.current
                    // Clear the active binding unless another one replaced it meanwhile
                    while (!active.compareAndSet(helper, null) && active.get() === helper) {
                    }
                }
            }
            21 -> {
                ((target as androidx.compose.ui.input.pointer.c_2).d as ArrayList<*>).clear()
            }
            10 -> {
                val activity = target as Q_2
                // While a MenuBuilder is being cleared and refilled, its item-change dispatch is
                // paused. The finally resumes it even if a callback throws.
                val callback = activity.b
                val menuBuilder: Menu = activity.p()
                val oldBuilder: MenuBuilder? =
                    if (menuBuilder is MenuBuilder) menuBuilder else null
                oldBuilder?.stopDispatchingItemsChanged()
                try {
                    menuBuilder.clear()
                    // If the callback refuses either to create or to prepare the panel, the menu
                    // is cleared again, so it is left empty rather than half built.
                    if (!callback.onCreatePanelMenu(
                            0,
                            menuBuilder
                        ) || !callback.onPreparePanel(0, null, menuBuilder)
                    ) {
                        menuBuilder.clear()
                    }
                } finally {
                    oldBuilder?.startDispatchingItemsChanged()
                }
            }
            23 -> {
                (target as ForwardingTask).delegate.fire()
            }
            24 -> {
                // Binds while holding the connector's lock, so concurrent bind attempts run one at
                // a time. The intent names a fixed service class inside servicePackage, and the
                // connector itself receives the connection callbacks.
                val connector = target as RemoteServiceConnector
                val mLock = connector.lock
                synchronized(mLock) {
                    val intent = Intent().apply {
                        setClassName(connector.servicePackage,
                            "com.digitalturbine.ignite.cl.IgniteRemoteService"
                        )
                    }
                    val context = connector.context
                    // With a null context nothing happens.
                    if (context != null) {
                        try {
                            context.bindService(intent, connector, Context.BIND_AUTO_CREATE)
                        } catch (te: Throwable) {
                            LogRegistry.instance.logger?.e(
                                "Failed to bind IgniteRemoteService",
                                te
                            )
                            val message = te.message
                            // Every bind failure is logged, but an error event is reported only
                            // when the message is null or lacks the too-many-bind-requests text.
                            if (message == null || !message.contains("Too many bind requests")) {
                                com.digitalturbine.ignite.authenticator.events.a_2.b(
                                    com.digitalturbine.ignite.authenticator.events.d_2.ONE_DT_GENERAL_ERROR,
                                    ErrorEvents.fromThrowable(
                                        te,
                                        com.digitalturbine.ignite.authenticator.events.c_2.IGNITE_SERVICE_UNAVAILABLE
                                    )
                                )
                            }
                        }
                    }
                }
            }
            16 -> {
                val pager = target as androidx.viewpager.widget.j_2
                // The idle state is set before populate, so populate runs with the pager no longer
                // scrolling.
                pager.setScrollState(ViewPager.SCROLL_STATE_IDLE)
                pager.populate()
            }
            17 -> {
                val c = (target as com.android.billingclient.api.s_2)
                // f is reset before k receives the value that t_2.a builds from 24, 6 and v_2.k;
                // that same result is then passed to d.
                c.f.a = 0
                c.f.g = null
                val result = com.android.billingclient.api.v_2.k
                c.f.k(com.android.billingclient.api.t_2.a(24, 6, result))
                c.d(result)
            }
            5 -> {
                val tracker = target as ProgressTracker
                // Elapsed time grows by 16 ms only while the view is shown, capped at duration.
                // Progress is a percentage and the seconds are truncated. Example: duration 10000
                // and elapsed 9990 give 10000, so 100% and 10 s of 10 s.
                var currentMillis = tracker.elapsed
                val videoView = tracker.view
                val listener = tracker.callback

                if (videoView.isShown) {
                    currentMillis = minOf(tracker.duration, currentMillis + PROGRESS_UPDATE_DELAY_MILLIS)
                    tracker.elapsed = currentMillis
                    val durationMillis = tracker.duration
                    val progress = currentMillis * 100.0f / durationMillis
                    val duration = (durationMillis / 1000L).toInt()
                    val elapsed = (currentMillis / 1000L).toInt()
                    listener.playerView.progressView?.setProgress(progress, elapsed, duration)
                }

                // Reaching the duration completes the progress view and closes the player only if
                // it is not closed yet, autoClose is on and closeTime is positive. Otherwise the
                // tick is posted again after 16 ms, so it keeps running while the view is hidden
                // but time does not advance then.
                if (currentMillis >= tracker.duration) {
                    val player = listener.playerView
                    player.progressView?.complete()
                    if (!player.controller.closed.get() && player.autoClose && player.closeTime > 0.0f) {
                        player.close()
                    }
                } else {
                    videoView.postDelayed(this, PROGRESS_UPDATE_DELAY_MILLIS)
                }
            }
            13 -> {
                val dragHelper = target as androidx.customview.widget.h_2
                dragHelper.s(0)
            }
            25 -> {
                val call = (target as PendingCall)
                call.complete(null)
            }
            7 -> {
                val countdownView = target as CountdownView
                // With no progress view the tick stops for good, because it is not posted again.
                if (countdownView.progressView == null) {
                    return
                }

                val adTimer = countdownView.timer
                var currentTime = adTimer.elapsed
                if (countdownView.isShown) {
                    // Elapsed time grows by 50 ms per tick only while the view is shown. The
                    // percentage uses integer division and the remaining seconds round up.
                    // Example: duration 5000 and elapsed 1250 give 25% and 4 s.
                    currentTime += UPDATE_TIMER_INTERVAL_MILLIS
                    adTimer.elapsed = currentTime
                    val duration = adTimer.duration
                    countdownView.progressView!!.updateCountdown(
                        ((100L * currentTime) / duration).toInt(),
                        Math.ceil((duration - currentTime) / 1000.0).toInt(),
                    )
                }

                // At the end finish runs, and onClosable fires only when closeDelay is positive;
                // otherwise the tick is posted again after 50 ms.
                if (currentTime >= adTimer.duration) {
                    countdownView.finish()
                    if (adTimer.closeDelay > 0f) {
                        countdownView.listener?.onClosable()
                    }
                } else {
                    countdownView.postDelayed(this, UPDATE_TIMER_INTERVAL_MILLIS)
                }
            }
            26 -> {
                val call = (target as DeferredCall)
                call.complete(null)
            }
            6 -> {
                val refresher = target as LayoutRefresher
                // refreshPending is cleared only after refresh returns, so a request made during
                // the refresh still finds the flag set.
                refresher.refresh()
                refresher.refreshPending = false
            }
            2 -> {
                val waiter = target as VisibilityWaiter
                val views = waiter.views
                for (view in views) {
                    // Views whose height and width are both zero or less get a pre-draw observer
                    // that wraps this runnable. Every other view lowers pendingViews by one.
                    if (view.height <= 0 && view.width <= 0) {
                        view.viewTreeObserver.addOnPreDrawListener(PreDrawObserver(this, view))
                    } else {
                        // At least one of the views is visible. Decrement the pending views and check if all the views
                        // are visible now.
                        waiter.pendingViews--
                        if (waiter.pendingViews == 0) {
                            // All the views are visible. Run the callback once and clear it.
                            val onContinueCallback = waiter.onAllVisible
                            if (onContinueCallback != null) {
                                onContinueCallback.run()
                                waiter.onAllVisible = null
                            }
                        }
                    }
                }
            }
            0 -> {
                // Loads pendingContent only if the ad view has not been destroyed and the content
                // is neither null nor empty.
                val adView = ((target as ContentLoadTask).owner as MraidPresenter).adView
                if (!adView.destroyed.get()) {
                    val content = adView.pendingContent
                    if (!TextUtils.isEmpty(content)) {
                        adView.loadContent(content)
                    }
                }
            }
            else -> {
                (target as AwaitingCall).complete(null)
            }
        }
    }

    /**
     * Collects the first-column ids of every modification-log row marked invalidated = 1, and use
     * closes the cursor even if reading throws. If any id was found, h() is called on target's g,
     * and checkNotNull fails first if g is null. Branch 15 calls this inside its h/k bracket, so a
     * throw here skips x.
     */
    fun checkUpdatedTables(): Set<Int> {
        val tracker = target as androidx.room.h_2
        val invalidatedTableIds = buildSet {
            val cursor = tracker.a.l(
                SqlQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;", 0),
                null
            )
            cursor.use {
                while (cursor.moveToNext()) {
                    add(cursor.getInt(0))
                }
            }
        }
        if (invalidatedTableIds.isNotEmpty()) {
            checkNotNull(target.g)
            requireNotNull(target.g).h()
        }
        return invalidatedTableIds
    }

    companion object {

        /**
         * Log tag shared by the integration report and each of its lines.
         */
        private const val TAG = "CASIntegrationHelper"

        /**
         * Tick for kind 5, used both as the amount added to elapsed time and as the delay before
         * the next post.
         */
        private const val PROGRESS_UPDATE_DELAY_MILLIS = 16L

        /**
         * Tick for kind 7, used both as the amount added to elapsed time and as the delay before
         * the next post.
         */
        private const val UPDATE_TIMER_INTERVAL_MILLIS = 50L

        /**
         * Status c sets the level: 5 and 7 warn, 6 and 8 error, 0 prints nothing, and anything
         * else is info. The a text prints for any non-zero status. The b detail prints only when
         * it is non-empty and the status is 6, 7 or 8, at WARN for 7 and ERROR otherwise. Example:
         * status 7 with a detail prints two WARN lines, while status 5 prints only the first line.
         */
        @JvmStatic
        fun logIntegrationResult(
            data: IntegrationLine,
            adapterName: String?,
            prefix: String?
        ) {
            val status = data.c
            var detailLevel = Log.ERROR
            val level = when (status) {
                5, 7 -> Log.WARN
                6, 8 -> Log.ERROR
                0 -> return
                else -> Log.INFO
            }

            // A null name or prefix shows up as the text null in this header.
            val message = "> [ $adapterName $prefix ]: "
            Log.println(level, TAG, message + data.a)
            if (data.b.isNotEmpty()) {
                val detailStatus = data.c
                if (detailStatus == 7) {
                    detailLevel = Log.WARN
                } else if (detailStatus != 6 && detailStatus != 8) {
                    return
                }
                Log.println(detailLevel, TAG, message + data.b)
            }
        }

    }
}
