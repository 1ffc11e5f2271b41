package com.moloco.sdk.internal.services

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.moloco.sdk.internal.services.analytics.AnalyticsServiceImpl
import com.moloco.sdk.internal.services.analytics.RecordBackgroundCoroutine
import com.moloco.sdk.internal.services.analytics.RecordForegroundCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Puts the app lifecycle analytics observer on the process lifecycle ([extension]) once it is made. */
internal class AnalyticsListener(
    extension: Lifecycle,
    singleObserverBackgroundThenForegroundAnalyticsListener: SingleObserverBackgroundThenForegroundAnalyticsListener,
) {
    init {
        // LifecycleRegistry requires addObserver on the main thread, so this object must first be
        // made there.
        extension.addObserver(singleObserverBackgroundThenForegroundAnalyticsListener)
    }
}

/**
 * Records the app going to the background, and its coming back with the time spent away; a start
 * with no background before it records nothing.
 */
internal class SingleObserverBackgroundThenForegroundAnalyticsListener(
    private val analyticsService: AnalyticsServiceImpl,
    private val context: Context,
) : DefaultLifecycleObserver {
    /**
     * With a SupervisorJob, one failed record does not cancel later ones.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var backgroundAt = 0L

    override fun onStop(owner: LifecycleOwner) {
        val now = System.currentTimeMillis()
        backgroundAt = now
        scope.launch { RecordBackgroundCoroutine(analyticsService, now)() }
    }

    override fun onStart(owner: LifecycleOwner) {
        // Zero means no stop has been seen. This also skips the onStart sent when the observer is
        // added to a lifecycle that has already started.
        if (backgroundAt == 0L) return
        val now = System.currentTimeMillis()
        // A stop at 1000 ms and a start at 4000 ms give 3000 ms away.
        val elapsed = now - backgroundAt
        backgroundAt = 0L
        scope.launch { RecordForegroundCoroutine(analyticsService, now, elapsed)() }
    }
}

/** The app lifecycle seen by an ad. */
class AppLifecycleTrackerService
