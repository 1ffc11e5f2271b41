/*
 * Runs one consent step on the main thread under the shared consent flow, where
 * Services.consentFlow.current marks the only platform allowed to act and every entry point
 * returns early for any other instance. run() calls start() until a subclass sets ready, then
 * calls show(). Outcomes go through finish(), which may retry rather than report.
 * fallbackToSimple() hands control to a SimpleConsentPlatform with copied settings.
 */
package com.velvovik.internal.consent

import android.app.Activity
import android.util.Log
import com.velvovik.internal.content.FullscreenShow
import com.velvovik.internal.services.Services
import com.velvovik.sdk.base.ThreadUtils

abstract class ConsentPlatform : Runnable {

    /**
     * Only subclasses set this, and run() uses it to choose between start() and show().
     */
    var ready = false
        protected set

    var testMode = false

    var debugGeography = 1

    var retryCount = 0

    internal var activity: Activity? = null

    var canRetry: Boolean = true

    /**
     * Rejects an activity that is null, has no window, is destroyed, or is covered by a fullscreen
     * ad, calling finish(12) and returning null in each case, so callers just stop on null; an
     * accepted activity is cached for later calls.
     */
    fun findActivity(): Activity? {
        val activity = this.activity ?: Services.activityProvider.currentActivity()

        if (activity == null) {
            Log.println(Log.ERROR, "AdsSdk", "Consent Flow: Activity is null")
            finish(12)
            return null
        }
        if (activity.window == null) {
            Log.println(Log.ERROR, "AdsSdk", "Consent Flow: Activity with null windows is passed in.")
            finish(12)
            return null
        }
        if (activity.isDestroyed) {
            Log.println(Log.ERROR, "AdsSdk", "Consent Flow: Activity is destroyed")
            finish(12)
            return null
        }
        if (FullscreenShow.activeInstance != null
            || activity.javaClass.name == "com.google.android.gms.ads.AdActivity"
        ) {
            Log.println(Log.WARN, "AdsSdk", "Consent Flow: Fullscreen Ad is visible")
            finish(12)
            return null
        }
        this.activity = activity
        return activity
    }

    open fun finish(reason: Int) {
        val consentFlow = Services.consentFlow
        if (consentFlow.current != this) return
        // 12: no usable activity, 11: retried after a delay while attempts remain
        if (reason == 12) {
            // With canRetry set, reason 12 only drops the cached activity and keeps this platform
            // current without notifying the flow.
            if (canRetry) {
                this.activity = null
                return
            }
        } else if (reason == 11 && retryCount > 0) {
            // Example: with retryCount 2, the first two reason-11 finishes each rerun after 1000
            // ms, and the third reaches onPlatformFinished(11).
            retryCount--
            ThreadUtils.postOnMainDelayed(1000, this)
            return
        }
        consentFlow.onPlatformFinished(reason)
        activity = null
    }

    fun fallbackToSimple() {
        val consentFlow = Services.consentFlow
        if (consentFlow.current != this) return
        // A fallback requested by the simple platform itself ends with reason 10 instead of
        // creating another one.
        if (this is SimpleConsentPlatform) {
            consentFlow.onPlatformFinished(10)
            return
        }

        consentFlow.stage = 1
        if (Services.isDebugMode) {
            Log.println(Log.DEBUG, "AdsSdk", "Consent Flow: Create Simple GDPR platform")
        }
        val fallbackPlatform: ConsentPlatform = SimpleConsentPlatform()
        fallbackPlatform.activity = this.activity
        fallbackPlatform.canRetry = this.canRetry
        fallbackPlatform.testMode = this.testMode
        fallbackPlatform.debugGeography = this.debugGeography
        fallbackPlatform.retryCount = this.retryCount
        // This must come before run(), which returns at once unless the new platform is current.
        consentFlow.current = fallbackPlatform
        fallbackPlatform.run()
    }

    abstract fun start()

    abstract fun show()

    override fun run() {
        val consentFlow = Services.consentFlow
        if (consentFlow.current != this) return
        if (ready) show() else start()
    }

}
