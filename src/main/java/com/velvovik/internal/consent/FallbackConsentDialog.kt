package com.velvovik.internal.consent

import android.app.Activity
import com.google.android.material.bottomsheet.BottomSheetDialog

/** The consent dialog's bottom sheet built directly, where building it by reflection failed. */
class FallbackConsentDialog(activity: Activity) : BottomSheetDialog(activity) {
    /** Set when the sheet is set up through its own members rather than by reflection. */
    @JvmField var callPrivates = false
}
