/*
 * Builds consent platforms and the bottom-sheet dialog used by SimpleConsentPlatform.
 * createBottomSheetDialog drives BottomSheetDialog and its behavior through reflection, so a
 * missing method or a null behavior throws to the caller, which then builds its own dialog.
 */
package com.velvovik.internal.consent

import android.app.Activity
import android.content.Context
import android.app.Dialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.prilarex.battleprime.R

object ConsentPlatformFactory {

    @JvmStatic
    fun createPlatform(context: Context): ConsentPlatform {
        // Always returns the UMP-backed platform.
        return UmpConsentPlatform(context)
    }

    @JvmStatic
    fun createBottomSheetDialog(activity: Activity): Dialog {
        // The sheet cannot be cancelled or dragged and opens fully expanded, the same setup
        // SimpleConsentPlatform applies to its fallback dialog.
        val dialog = BottomSheetDialog::class.java.getConstructor(Context::class.java)
            .newInstance(activity) as Dialog

        BottomSheetDialog::class.java.getMethod("setCancelable", Boolean::class.java)
            .invoke(dialog, false)

        BottomSheetDialog::class.java.getMethod("setDismissWithAnimation", Boolean::class.java)
            .invoke(dialog, true)

        BottomSheetDialog::class.java.getMethod("setContentView", Int::class.java)
            .invoke(dialog, R.layout.cas_gdpr_dialog)

        val behavior = BottomSheetDialog::class.java.getMethod("getBehavior")
            .invoke(dialog)!!
        behavior.javaClass.getMethod("setDraggable", Boolean::class.java)
            .invoke(behavior, false)
        behavior.javaClass.getMethod("setState", Int::class.java)
            .invoke(behavior, BottomSheetBehavior.STATE_EXPANDED)
        return dialog
    }

}
