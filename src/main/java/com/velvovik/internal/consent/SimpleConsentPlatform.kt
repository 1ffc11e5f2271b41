/*
 * Shows a built-in consent bottom sheet when nothing else already settles consent, and reports the
 * result to the flow. show() first derives a result code from privacy settings and stored
 * preferences. Any nonzero code finishes at once; only zero leads to building a dialog, binding
 * its views and showing it. Accept and choice clicks finish with 1 and 2, and every exit dismisses
 * the dialog first.
 */
package com.velvovik.internal.consent

import android.app.Activity
import android.app.Dialog
import android.content.SharedPreferences
import android.graphics.Color
import android.preference.PreferenceManager
import android.support.v4.media.session.PreferencesCache
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.velvovik.internal.services.Services
import com.google.android.material.bottomsheet.BottomSheetBehavior
import logging.AdLog as Logger
import com.prilarex.battleprime.R
import java.lang.ref.WeakReference

class SimpleConsentPlatform : ConsentPlatform(), View.OnClickListener {

    /**
     * Set only after show() succeeds and cleared by dismissDialog, so at most one dialog is held.
     */
    private var dialog: Dialog? = null

    /**
     * Dismisses the dialog before the base class decides between retrying and reporting.
     */
    override fun finish(reason: Int) {
        dismissDialog()
        super.finish(12)
    }

    override fun start() {
        // No remote request is needed, so this marks ready and shows directly, and later runs go
        // straight to show().
        ready = true
        show()
    }

    override fun show() {
        dismissDialog()
        val privacySettings = Services.privacySettings
        // Checks run in order and the first match wins: tagged audience 1 gives 5; a stored
        // IABTCF_PurposeConsents key gives 3; in test mode or with no regulation, debugGeography 1
        // uses consentStatus and any other value gives 4; GDPR or CCPA uses consentStatus;
        // anything else gives 4. Example: taggedAudience 1 under GDPR still yields 5 and no
        // dialog.
        val type = when {
            privacySettings.taggedAudience == 1 -> 5
            defaultPreferences().contains("IABTCF_PurposeConsents") -> 3
            testMode || privacySettings.regulation == null -> {
                Log.println(Log.WARN, "AdsSdk", "Consent Flow: Debugging geography $debugGeography")
                if (debugGeography == 1)
                    privacySettings.consentStatus
                else 4
            }
            privacySettings.isGdpr()
                    || privacySettings.regulation == "ccpa" -> privacySettings.consentStatus
            else -> 4
        }

        // Only a zero result requires showing the consent dialog
        if (type != 0) {
            dismissDialog()
            super.finish(type)
            return
        }

        try {
            val activity = findActivity() ?: return

            // If the reflective factory throws, a FallbackConsentDialog is configured the same
            // way.
            val dialog = try {
                ConsentPlatformFactory.createBottomSheetDialog(activity)
            } catch (error: Throwable) {
                FallbackConsentDialog(activity)
                    .apply {
                        setCancelable(false)
                        callPrivates = true
                        setContentView(R.layout.cas_gdpr_dialog)
                        behavior.isDraggable = false
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
            }

            bindDialogViews(dialog, activity)
            dialog.show()
            this.dialog = dialog
        } catch (error: Throwable) {
            Log.e("AdsSdk", "Create GDPR dialog failed: ${error.javaClass.name}", error)
            dismissDialog()
            super.finish(10)
        }
    }

    /**
     * Reuses the preferences held in a weak reference and rebuilds them from the main activity's
     * application context once that reference is cleared.
     */
    private fun defaultPreferences(): SharedPreferences {
        var preferences = PreferencesCache.preferencesRef?.get() as SharedPreferences?
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(
                Services.activityProvider.mainActivity().applicationContext
            )
            PreferencesCache.preferencesRef = WeakReference(preferences)
        }
        return preferences!!
    }

    private fun bindDialogViews(dialog: Dialog, activity: Activity) {
        val descriptionView = dialog.findViewById<TextView>(R.id.description)
        descriptionView?.apply {
            val appName = activity.packageManager.getApplicationLabel(activity.applicationInfo)
            val termsUrl = "https://ads-sdk.example/privacy-policy-3/"
            val text =
                """$appName personalizes your advertising experience by showing you ads that our partners believe are more relevant and useful to you. Refer to our <a href="$termsUrl">Privacy Policy</a> for details."""
            this.text = Html.fromHtml(text, 32)
            movementMethod = LinkMovementMethod.getInstance()
        }

        // Unlike the other views this one is not null-checked, so a layout without it throws
        // inside show() and ends with reason 10.
        dialog.findViewById<Button>(R.id.gdpr_accept).apply {
            setOnClickListener(this@SimpleConsentPlatform)
            backgroundTintList = null
        }
        dialog.findViewById<TextView>(R.id.gdpr_choice)?.apply {
            setOnClickListener(this@SimpleConsentPlatform)
            // Under CCPA the choice label and the third benefit line use the sale-or-sharing
            // wording.
            if (Services.privacySettings.regulation == "ccpa") {
                text = resources.getText(R.string.cas_consent_toggle)
            }
        }

        dialog.findViewById<LinearLayout>(R.id.benefits_view)?.apply {
            addView(createBenefitView(
                activity,
                "You would like a personalized ad experience",
                R.drawable.thumb_up
            ))
            addView(createBenefitView(
                activity,
                "You help to keep our content free for everyone",
                R.drawable.money_coins
            ))

            if (Services.privacySettings.regulation == "ccpa") {
                addView(createBenefitView(
                    activity,
                    "You authorize the sale or sharing of device information",
                    R.drawable.manage_data
                ))
            } else {
                addView(createBenefitView(
                    activity,
                    "You authorize the store or access to device information",
                    R.drawable.manage_data
                ))
            }
        }
    }

    private fun dismissDialog() {
        // An IllegalArgumentException from dismiss is ignored without logging, while other
        // failures are logged; either way the reference is cleared.
        try {
            dialog?.dismiss()
        } catch (e: IllegalArgumentException) {
        } catch (e: Throwable) {
            Logger.log(Log.WARN, "Consent Flow", "Dismiss dialog failed: $e")
        }
        dialog = null
    }

    override fun onClick(view: View?) {
        // Only the two dialog buttons produce a result, and any other view is ignored.
        val type = when (view?.id) {
            R.id.gdpr_accept -> 1
            R.id.gdpr_choice -> 2
            else -> return
        }

        // Disabling the button stops further taps on it from finishing again.
        view!!.isEnabled = false
        dismissDialog()
        super.finish(type)
    }

    companion object {
        private fun createBenefitView(activity: Activity, label: String, iconRes: Int): TextView {
            return TextView(activity)
                .apply {
                    text = label
                    setTextColor(Color.BLACK)
                    val dp = activity.resources.displayMetrics.density
                    // Converts 5 dp to pixels, rounding to nearest: at density 2.0, 5 * 2 + 0.5 =
                    // 10.5 becomes 10.
                    compoundDrawablePadding = (5 * dp + 0.5f).toInt()
                    setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0)
                }
        }
    }

}
