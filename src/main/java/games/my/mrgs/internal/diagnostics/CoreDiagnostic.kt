/*
 * Records which startup, session-tracking and applicationRun steps have happened, and reports a
 * failure when an expected step does not follow within a time limit. Each start method sets its
 * flag and posts a delayed Runnable on the main-thread Handler. A matching later method removes
 * that Runnable. If no matching call removes it in time, the Runnable builds a snapshot of every
 * flag plus the lifecycle watcher dump and passes it to the listener. Flags are only ever set,
 * never cleared, so a snapshot shows everything reached so far.
 */
package games.my.mrgs.internal.diagnostics

import android.os.Handler
import android.os.Looper

import games.my.mrgs.internal.diagnostics.SelfDiagnostics.Tests
import games.my.mrgs.internal.lifecycle.LifecycleWatcher

/**
 * The listener receives the test, a fixed reason text and the nested snapshot map; it is invoked
 * from Runnables posted to the main Looper, so it runs on the main thread.
 */
internal class CoreDiagnostic(val onTestFailedListener: (test: Tests, reason: String, data: Map<String, Any>) -> Unit) {

    /**
     * Bound to the main Looper, so every delayed check runs on the main thread whichever thread
     * posted it.
     */
    private var checkRunner = Handler(Looper.getMainLooper())

    private var isInitProviderCalled = false
    private var isInitProviderCalledWithApp = false

    private var isInitProviderInitializedWatcher = false
    fun initProviderInitializedWatcher() {
        isInitProviderInitializedWatcher = true
    }

    /**
     * The four watcher flags are independent; each is set only by its own method, so several can
     * be true in one snapshot.
     */
    private var noWatcherMissedEvent = false
    private var hasWatcherMissedOneEvent = false
    private var hasWatcherMissedTwoEvents = false
    private var hasWatcherMissedEventBlocked = false

    private var isCoreInitializationCalled = false
    private var isCoreInitializationFinished = false
    private var isSubscribeOnLifecycleCalled = false
    private var isOnAppStartCalled = false
    private var isOnActivityResumeCalled = false

    private var isApplicationRunCalled = false
    private var isApplicationRunWithDeviceIdCalled = false
    private var isApplicationRunRequestCalled = false
    private var isApplicationRunResponseSuccess = false
    private var isApplicationRunResponseFailed = false

    fun onInitProviderCalled() {
        isInitProviderCalled = true
    }

    fun onInitProviderCalledWithApp() {
        isInitProviderCalledWithApp = true
    }

    /**
     * There is no guard here, so a second call posts the check again; the removeCallbacks in
     * onCoreInitializationFinished drops all pending posts of that Runnable at once.
     */
    fun onCoreInitializationCalled() {
        isCoreInitializationCalled = true
        // Check if core initialized
        checkRunner.postDelayed(
            testCoreInitialization,
            Tests.CORE_INITIALIZATION.checkTime
        )
    }

    /**
     * If this comes after the 60000 ms delay, the failure has already been reported; only the flag
     * changes.
     */
    fun onCoreInitializationFinished() {
        isCoreInitializationFinished = true
        // we have finished normally dont run this check
        checkRunner.removeCallbacks(testCoreInitialization)
    }

    /**
     * The Runnables are held in fields because removeCallbacks matches by instance; a new lambda
     * would not cancel the one already posted.
     */
    private val testCoreInitialization = Runnable {
        testCoreInitializationFailed()
    }

    fun onSubscribeOnLifecycleCalled() {
        isSubscribeOnLifecycleCalled = true
        // Check if core can track lifecycles
        checkRunner.postDelayed(
            testSubscribeOnLifecycle,
            Tests.TRACKING_SESSIONS.checkTime
        )
    }

    private val testSubscribeOnLifecycle = Runnable {
        testSubscribeOnLifecycleFailed()
    }

    /**
     * Cancelling only works if onSubscribeOnLifecycleCalled ran first; if app start arrives
     * earlier, the later post stays pending and fires after 60000 ms.
     */
    fun onAppStartCalled() {
        isOnAppStartCalled = true
        // If app starts then subscribeOnLifecycle must work fine
        checkRunner.removeCallbacks(testSubscribeOnLifecycle)
    }

    fun onActivityResumeCalled() {
        isOnActivityResumeCalled = true
    }

    fun noMissedEvent() {
        noWatcherMissedEvent = true
    }

    fun missedOneEvent() {
        hasWatcherMissedOneEvent = true
    }

    fun missedTwoEvents() {
        hasWatcherMissedTwoEvents = true
    }

    fun missedEventBlocked() {
        hasWatcherMissedEventBlocked = true
    }

    /**
     * Because of the guard, only the first call schedules the 180000 ms check; later calls neither
     * post again nor restart the delay.
     */
    fun onApplicationRunCalled() {
        if (isApplicationRunCalled) {
            return
        }
        isApplicationRunCalled = true

        // Check if applicationRun processed to its finish
        checkRunner.postDelayed(
            testApplicationRun,
            Tests.APPLICATION_RUN.checkTime
        )
    }

    fun onApplicationRunWithDeviceIdCalled() {
        isApplicationRunWithDeviceIdCalled = true
    }

    /**
     * To cancel the check, this must follow onApplicationRunCalled. If it comes first, there is
     * nothing to remove, and the guard blocks any later removal.
     */
    fun onApplicationRunRequestCalled() {
        if (isApplicationRunRequestCalled) {
            return
        }
        isApplicationRunRequestCalled = true
        // The request was sent, so we dont care if it would be successful or failed
        checkRunner.removeCallbacks(testApplicationRun)
    }

    private val testApplicationRun = Runnable {
        // We are around 3 minutes since applicationRun called
        testApplicationRunFailed()
    }

    private fun testCoreInitializationFailed() {
        val test = Tests.CORE_INITIALIZATION

        val data = collectDiagnostic()

        onTestFailedListener(test, "core initialization was not finished", data)
    }

    private fun testSubscribeOnLifecycleFailed() {
        val test = Tests.TRACKING_SESSIONS

        val data = collectDiagnostic()

        onTestFailedListener(test, "tracking session is broken", data)
    }

    /**
     * A serverResponse is added only when it is non-null and non-empty, as a top-level key next to
     * the four groups.
     */
    private fun testApplicationRunFailed(serverResponse: String? = null) {
        val test = Tests.APPLICATION_RUN

        val data = collectDiagnostic()
        if (!serverResponse.isNullOrEmpty()) {
            data[J_APPLICATION_RUN_SERVER_RESPONSE] = serverResponse
        }

        onTestFailedListener(test, "applicationRun was not sent", data)
    }

    /**
     * Builds new maps on each call, so values are those at the moment a check fires. The outer map
     * is mutable so callers can add keys. It has four groups keyed by the J_ constants; the
     * watcher group also carries LifecycleWatcher's dump.
     */
    private fun collectDiagnostic(): MutableMap<String, Any> {
        return mutableMapOf(
            J_INIT_PROVIDER to mutableMapOf(
                J_INIT_PROVIDER_INIT_CALLED to isInitProviderCalled,
                J_INIT_PROVIDER_INIT_WITH_APP to isInitProviderCalledWithApp,
                J_INIT_PROVIDER_INITIALIZED_WATCHER to isInitProviderInitializedWatcher
            ),
            J_WATCHER to mutableMapOf(
                J_WATCHER_NO_MISSED_EVENT to noWatcherMissedEvent,
                J_WATCHER_MISSED_ONE_EVENT to hasWatcherMissedOneEvent,
                J_WATCHER_MISSED_TWO_EVENTS to hasWatcherMissedTwoEvents,
                J_WATCHER_MISSED_EVENT_BLOCKED to hasWatcherMissedEventBlocked,
                J_WATCHER_DUMP to LifecycleWatcher.getInstance().dump()
            ),
            J_CORE to mutableMapOf(
                J_CORE_INITIALIZATION_CALLED to isCoreInitializationCalled,
                J_CORE_INITIALIZATION_FINISHED to isCoreInitializationFinished,
                J_CORE_SESSION_TRACKING_SUBSCRIBED to isSubscribeOnLifecycleCalled,
                J_CORE_APP_START_CALLED to isOnAppStartCalled,
                J_CORE_ACTIVITY_RESUME_CALLED to isOnActivityResumeCalled
            ),
            J_APPLICATION_RUN to mutableMapOf(
                J_APPLICATION_RUN_CALLED to isApplicationRunCalled,
                J_APPLICATION_RUN_WITH_DEVICE_ID to isApplicationRunWithDeviceIdCalled,
                J_APPLICATION_RUN_REQUEST_CALLED to isApplicationRunRequestCalled,
                J_APPLICATION_RUN_RESPONSE_SUCCESS to isApplicationRunResponseSuccess,
                J_APPLICATION_RUN_RESPONSE_FAILED to isApplicationRunResponseFailed
            )
        )
    }
}
