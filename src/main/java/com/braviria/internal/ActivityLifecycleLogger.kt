/*
 * Logs every activity lifecycle callback and turns some of them into app-wide signals on
 * AppLifecycle. Pause and resume emit per-activity events. A shared counter of started activities
 * decides when the whole app moves between STARTED and STOPPED.
 */
package com.braviria.internal

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log

internal class ActivityLifecycleLogger : Application.ActivityLifecycleCallbacks {
    override fun onActivityPaused(activity: Activity) {
        Log.d("LifecycleWatcher", "onActivityPaused with activity: $activity")
        AppLifecycle.activityEvents.tryEmit(ActivityBinding(activity))
    }

    override fun onActivityStarted(activity: Activity) {
        Log.d("LifecycleWatcher", "onActivityStarted with activity: $activity")
        // Only the move from 0 to 1 reports STARTED. For example, A starts (0→1, emit), B starts
        // (1→2), A stops (2→1), and B stops (1→0, STOPPED below).
        if (AppLifecycle.startedActivities.getAndIncrement() == 0) {
            AppLifecycle.state.tryEmit(AppLifecycleState.STARTED)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        Log.d("LifecycleWatcher", "onActivityDestroyed with activity: $activity")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStopped(activity: Activity) {
        Log.d("LifecycleWatcher", "onActivityStopped with activity: $activity")
        // STOPPED is sent only when the last started activity stops, so a switch where the next
        // activity starts before the previous one stops emits nothing.
        if (AppLifecycle.startedActivities.decrementAndGet() == 0) {
            AppLifecycle.state.tryEmit(AppLifecycleState.STOPPED)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Log.d("LifecycleWatcher", "onActivityCreated with activity: $activity")
    }

    override fun onActivityResumed(activity: Activity) {
        Log.d("LifecycleWatcher", "onActivityResumed with activity: $activity")
        AppLifecycle.activityEvents.tryEmit(ActivityResumed(activity))
    }
}
