/*
 * Runs consent through the UMP library: start() requests a consent info update, and on success
 * show() either finishes from the returned status or loads and shows a consent form. Each UMP
 * callback leads into show() or finish(), and handleFormError maps form errors to finish reasons,
 * falling back to the simple platform for some messages. requestInProgress blocks overlapping
 * requests, and consentForm holds a loaded form until an activity can show it.
 */
package com.velvovik.internal.consent

import android.content.Context
import android.util.Log
import com.velvovik.internal.services.Services
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import logging.AdLog as Logger
import core.NetworkSettings

class UmpConsentPlatform(context: Context) : ConsentPlatform(),
    UserMessagingPlatform.OnConsentFormLoadSuccessListener,
    UserMessagingPlatform.OnConsentFormLoadFailureListener,
    ConsentInformation.OnConsentInfoUpdateFailureListener,
    ConsentInformation.OnConsentInfoUpdateSuccessListener,
    ConsentForm.OnConsentFormDismissedListener {

    private var consentForm: ConsentForm? = null

    private var requestInProgress = false

    private val consentInformation = UserMessagingPlatform.getConsentInformation(context)

    override fun start() {
        // A second run() while the update is pending does nothing; both update callbacks clear the
        // flag.
        if (requestInProgress) return

        val activity = findActivity() ?: return
        val params = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(
                Services.privacySettings.taggedAudience == 1
            )

        val testIds: HashSet<String> = NetworkSettings.instance.testDeviceIds
        // Debug settings are added when test mode is on or test device ids exist, but forced
        // testing follows testMode alone.
        if (testMode || testIds.isNotEmpty()) {
            val debugSettings = ConsentDebugSettings.Builder(activity)
                .setDebugGeography(debugGeography)
                .setForceTesting(testMode)
            for (hashId in testIds) {
                debugSettings.addTestDeviceHashedId(hashId)
            }
            params.setConsentDebugSettings(debugSettings.build())
        }
        requestInProgress = true
        consentInformation.requestConsentInfoUpdate(activity, params.build(), this, this)
    }

    override fun show() {
        val consentStatus = consentInformation.consentStatus
        // Order matters: not required gives 4 before form availability is checked, no available
        // form gives 5, and an obtained status gives 3; only an unresolved status reaches the
        // form.
        if (consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
            finish(4)
            return
        }
        if (!consentInformation.isConsentFormAvailable) {
            finish(5)
            return
        }
        if (consentStatus == ConsentInformation.ConsentStatus.OBTAINED) {
            finish(3)
            return
        }
        val consentForm = consentForm
        if (consentForm != null) {
            // The cached form is cleared before showing so it is used once; without an activity it
            // stays cached.
            findActivity()?.let { activity ->
                this.consentForm = null
                if (Services.isDebugMode) {
                    Log.println(Log.DEBUG, "AdsSdk", "Consent Flow: Show Google UMP form")
                }
                consentForm.show(activity, this)
            }
            return
        }
        // Otherwise a form is loaded with the main activity and shown from
        // onConsentFormLoadSuccess.
        val context = Services.activityProvider.mainActivity()
        UserMessagingPlatform.loadConsentForm(context, this, this)
    }

    private fun handleFormError(error: FormError) {
        Logger.log(Log.ERROR, "Consent Flow", error.message)
        // Example: INTERNET_ERROR or TIME_OUT gives 11, which finish() reruns after 1000 ms while
        // retries remain; the destroyed-activity message gives 12, and the two matched messages
        // fall back to the simple platform.
        val code = when (error.errorCode) {
            FormError.ErrorCode.INTERNAL_ERROR -> {
                if (error.message.contains("Invalid response from server"))
                    return fallbackToSimple()
                10
            }
            FormError.ErrorCode.INTERNET_ERROR -> 11
            FormError.ErrorCode.INVALID_OPERATION -> {
                if (error.message == "Activity is destroyed.")
                    12
                else if (error.message.contains("Publisher misconfiguration: "))
                    return fallbackToSimple()
                else 10
            }
            FormError.ErrorCode.TIME_OUT -> 11
            else -> 10
        }
        finish(code)
    }

    override fun onConsentInfoUpdateSuccess() {
        requestInProgress = false
        // With ready set, later run() calls go to show() instead of repeating the request.
        ready = true
        show()
    }

    override fun onConsentInfoUpdateFailure(error: FormError) {
        requestInProgress = false
        handleFormError(error)
    }

    override fun onConsentFormLoadFailure(error: FormError) {
        handleFormError(error)
    }

    override fun onConsentFormLoadSuccess(form: ConsentForm) {
        consentForm = form
        findActivity()?.let { activity ->
            consentForm = null
            if (Services.isDebugMode) {
                Log.println(Log.DEBUG, "AdsSdk", "Consent Flow: Show Google UMP form")
            }
            form.show(activity, this)
        }
    }

    override fun onConsentFormDismissed(error: FormError?) {
        // An obtained status ends with 3 even if the dismissal carried an error; otherwise a clean
        // dismissal gives 4 and an error is mapped like any other.
        if (consentInformation.consentStatus ==
            ConsentInformation.ConsentStatus.OBTAINED
        ) {
            if (error != null)
                Logger.log(Log.ERROR, "Consent Flow", "Dismissed with error: ${error.message}")
            finish(3)
        } else if (error == null) {
            finish(4)
        } else {
            handleFormError(error)
        }
    }
}
