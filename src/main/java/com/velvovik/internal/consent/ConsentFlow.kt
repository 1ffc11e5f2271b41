package com.velvovik.internal.consent

import android.util.Log
import com.velvovik.internal.services.Services
import consentflow.ConsentRequest

/**
 * The consent flow. [showMode] (from the remote configuration): 0 never shows a form, 2 the Google
 * UMP form where the build has it, any other value the SDK's own dialog. [status]: 1 accepted, 2
 * declined, 3 obtained earlier, 4 not required, 5 unavailable, 10 error, 11 network error, 12 no
 * usable activity, 13 a form is already showing.
 */
class ConsentFlow {
    @JvmField var showMode = 1
    @JvmField var pendingRequest: ConsentRequest? = null
    @JvmField @Volatile var status = 0
    @JvmField var autoPresented = false
    @JvmField var current: ConsentPlatform? = null
    @JvmField var stage = 0
    /** Set once a platform was made for a request (NativeAdLoadedTask's kind 25 presents it). */
    @JvmField var presented = false

    /**
     * Only 1 (accepted) and 2 (declined) reach the privacy settings. Every other outcome changes
     * this flow's status alone.
     */
    fun notifyStatus(state: Int) {
        status = state
        if (state == 1 || state == 2) Services.privacy.consentStatus = state
        if (Services.debugMode) Log.println(Log.DEBUG, "CAS.AI", "Consent Flow: status $state")
    }

    fun onPlatformFinished(reason: Int) {
        // The platform is let go first, so current is already null when the status is set.
        current = null
        notifyStatus(reason)
    }
}
