package com.velvovik.internal.consent

import android.util.Log
import com.velvovik.internal.services.Services
import com.velvovik.sdk.base.ThreadUtils
import consentflow.ConsentRequest
import org.slf4j.helpers.c_2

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

    fun notifyStatus(state: Int) {
        status = state
        if (state == 1 || state == 2) Services.privacy.consentStatus = state
        if (Services.debugMode) Log.println(Log.DEBUG, "CAS.AI", "Consent Flow: status $state")
    }

    fun onPlatformFinished(reason: Int) {
        current = null
        notifyStatus(reason)
    }

    /** Creates the platform for [showMode] and starts it on the main thread. */
    fun present(request: ConsentRequest) {
        pendingRequest = null
        if (current != null) {
            notifyStatus(13)
            return
        }
        if (showMode == 0) {
            stage = 5
            notifyStatus(if (Services.privacy.checkConsentRequired()) 5 else 4)
            return
        }
        val application = Services.contextService.application
        if (application == null) {
            stage = 12
            notifyStatus(12)
            return
        }
        var platform: ConsentPlatform? = null
        if (showMode == 2 && c_2.d0("com.google.android.ump.UserMessagingPlatform") != null) {
            if (Services.debugMode) Log.println(Log.DEBUG, "CAS.AI", "Consent Flow: Create Google User Messaging platform")
            platform = try {
                ConsentPlatformFactory.createPlatform(application)
            } catch (e: Exception) {
                Log.println(Log.ERROR, "CAS.AI", "Consent Flow: Failed: $e")
                null
            }
        }
        if (platform == null) {
            if (Services.debugMode) Log.println(Log.DEBUG, "CAS.AI", "Consent Flow: Create Simple GDPR platform")
            platform = SimpleConsentPlatform()
        }
        platform.debugGeography = request.debugGeography
        platform.testMode = request.testMode
        platform.retryCount = 3
        current = platform
        ThreadUtils.postOnMain(platform)
    }
}
