package com.velvovik.mediation

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.os.Bundle
import android.provider.Settings
import com.velvovik.internal.services.Services
import java.lang.ref.WeakReference

/** The application and its current activity, followed through the activity lifecycle. */
class ContextService(@JvmField val application: Application?, activity: Activity?) :
    Application.ActivityLifecycleCallbacks {

    /**
     * A weak reference, so the service never keeps an activity alive; each resume replaces it.
     */
    @JvmField var lastActivity = WeakReference(activity)
    /**
     * Volatile, so a read on another thread sees the latest pause or resume.
     */
    @JvmField @Volatile var paused = false
    /** Lifecycle events before this time (ms) are ignored, as when an ad has just closed. */
    @JvmField var ignoreUntil = 0L

    init {
        // With no application, no callbacks are registered and lastActivity stays the activity
        // given here.
        application?.registerActivityLifecycleCallbacks(this)
    }

    fun application(): Application = application ?: throw IllegalStateException("No application")

    /**
     * Falls back to the application once the activity is collected, and throws if there is
     * neither.
     */
    fun getContext(): Context = lastActivity.get() ?: application()

    /**
     * An activity that is finishing counts as no activity.
     */
    fun findActivity(): Activity? = lastActivity.get()?.takeUnless { it.isFinishing }

    fun currentActivity() = findActivity()

    fun mainActivity(): Context = getContext()

    val activityRef get() = lastActivity
    val activity get() = findActivity()
    val applicationContext: Context get() = application()

    /** The current activity; throws when there is none, so that the caller waits for one. */
    fun asActivity(): Activity = findActivity() ?: throw ActivityNotFoundException()

    val deviceId: String?
        get() = application?.let { Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID) }

    /** What is left of the trial ad-free time after install, in ms. */
    fun adFreeTimeLeft(): Int {
        val app = application ?: return 0
        val installed = app.packageManager.getPackageInfo(app.packageName, 0).firstInstallTime
        // The interval is in seconds. For example, 3600 s with an install 1000000 ms ago leaves
        // 3600000 - 1000000 = 2600000 ms.
        val left = core.NetworkSettings.settings.trialAdFreeInterval * 1000L - (System.currentTimeMillis() - installed)
        // Clamped to 0 once the trial is over and to Int.MAX_VALUE, about 24.8 days, at most.
        return left.coerceIn(0, Int.MAX_VALUE.toLong()).toInt()
    }

    override fun onActivityResumed(activity: Activity) {
        lastActivity = WeakReference(activity)
        paused = false
        Services.onResumed()
    }

    override fun onActivityPaused(activity: Activity) {
        // A pause of any activity other than the tracked one leaves paused unchanged.
        if (lastActivity.get() == activity) paused = true
    }

    override fun onActivityCreated(activity: Activity, state: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
