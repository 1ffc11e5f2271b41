package org.slf4j.helpers

import android.view.View
import android.view.ViewGroup
import api.AdSize
import com.velvovik.internal.impl.AdsSettingsImpl
import com.velvovik.internal.impl.ManagerImpl
import com.velvovik.internal.services.Services
import com.velvovik.mediation.AdBase
import com.velvovik.sdk.base.ThreadUtils

/** Merged helpers of the mediation SDK: error texts and codes, intervals, class lookup, clean-up. */
object c_2 {

    /** The text of an ad error code. */
    @JvmStatic
    fun errorMessage(code: Int): String = when (code) {
        // Codes not listed, including the 0 that statusErrorCode gives for unknown statuses, read
        // as "Internal error".
        2 -> "No connection"
        3 -> "No fill"
        4 -> "Timed out"
        6 -> "Bad configuration"
        1001 -> "No ad ready"
        1002 -> "Ad type disabled"
        1004 -> "User cap reached"
        2001 -> "Interval between ads not passed"
        2002 -> "Another ad is on screen"
        2003 -> "App in background"
        else -> "Internal error"
    }

    /** The error code of an ad unit's failure status (30 + code, 35 for the user cap). */
    @JvmStatic
    fun statusErrorCode(status: Int): Int = if (status == 35) 1004 else if (status in 30..36) status - 30 else 0

    /** The base interval of requests, in ms; timeouts are a fifth of it. */
    @JvmStatic
    fun requestInterval(settings: AdsSettingsImpl): Int = Services.requestTimeout

    /** The key of a manager's stored configuration. */
    @JvmStatic
    fun configKey(manager: ManagerImpl): String = "cas_config_" + manager.managerId

    /** The flag of a banner size in the stored sizes mask. */
    @JvmStatic
    fun bannerSizeFlag(size: AdSize): Int = when {
        // Adaptive is tested first, so an adaptive size gets flag 8 even if it equals a fixed
        // size.
        size.isAdaptive() -> 8
        // The flags are single bits (1, 2, 4, 8), so several sizes can be OR-ed into one mask.
        size == AdSize.LEADERBOARD -> 2
        size == AdSize.MEDIUM_RECTANGLE -> 4
        else -> 1
    }

    /** The class of that name, or null when the build lacks it. */
    @JvmStatic
    fun findClass(className: String): Class<*>? = try {
        // Catches Throwable, not just ClassNotFoundException, so a linkage or initialiser error
        // also gives null.
        Class.forName(className)
    } catch (e: Throwable) {
        null
    }

    /** Takes a pending task off the main thread. */
    @JvmStatic
    fun cancelMainTask(task: Runnable) = ThreadUtils.mainHandler.removeCallbacks(task)

    /** Detaches a view from its parent. */
    @JvmStatic
    fun removeFromParent(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }

    /** Lets an ad unit go of its loaded content. */
    @JvmStatic
    fun disposeAd(unit: AdBase) = unit.disposeAd()
}
