package com.moloco.sdk.internal.publisher

import android.content.Context
import android.content.SharedPreferences
import android.view.View

/** Helpers of the mediation code: network error texts, layout direction, and the ads preferences. */
object s_2 {
    /** Code and message of a network's load error text: 3 no fill, 2 no connection, 0 anything else. */
    @JvmStatic
    fun parseLoadError(error: String?): Pair<Int, String> {
        // A null error becomes "Unknown error" with code 0. The message keeps its case; only the
        // matching ignores case.
        val message = error ?: "Unknown error"
        val text = message.lowercase()
        // No fill is tested first, so "Network: no fill" gives 3, not 2.
        val code = when {
            "no fill" in text || "no ads" in text || "return_empty" in text -> 3
            "network" in text || "connect" in text -> 2
            else -> 0
        }
        return code to message
    }

    @JvmStatic
    fun isRtl(view: View): Boolean = view.layoutDirection == View.LAYOUT_DIRECTION_RTL

    /** The ads preferences file of the mediation SDK. */
    @JvmStatic
    fun adsPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences("com.cleversolutions.ads.file", Context.MODE_PRIVATE)

    /** Stores the mask of enabled ad types. */
    @JvmStatic
    fun saveEnabledTypes(prefs: SharedPreferences, enabledTypes: Int) {
        prefs.edit().putInt("pref_enabled_types", enabledTypes).apply()
    }

    /** Adds banner size flags to the stored ones. */
    @JvmStatic
    fun addBannerSizeFlags(prefs: SharedPreferences, sizeFlags: Int) {
        // Flags only accumulate: a stored 1 plus 4 gives 5, and nothing here clears a bit.
        prefs.edit().putInt("pref_banner_sizes", prefs.getInt("pref_banner_sizes", 0) or sizeFlags).apply()
    }
}
