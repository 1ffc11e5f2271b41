package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead

import android.content.Context
import android.util.Log

/** The application context the SDK's services are built on, and the mediation code's error log. */
object ApplicationContextProvider {
    /**
     * Holds only an application context, never the context passed in, so no activity is kept
     * alive.
     */
    private var context: Context? = null

    /** Keeps the application context of [context] when one is given; returns the one kept. */
    @JvmStatic
    fun applicationContext(context: Context?): Context {
        // A null argument leaves the stored context as it was.
        context?.let { this.context = it.applicationContext }
        // Throws IllegalStateException until a non-null context has been given once.
        return checkNotNull(this.context) { "The SDK has no application context yet" }
    }

    /** Logs [message] and [error] under the mediation SDK's tag. */
    @JvmStatic
    fun logError(error: Throwable, message: String, cause: Throwable) {
        // The line is message, then the error's string form, then a newline and the cause's stack
        // trace.
        Log.println(Log.ERROR, "CAS.AI", message + error + "\n" + Log.getStackTraceString(cause))
    }
}

/** Merged helpers of the mediation code. */
object c_2 {
    /** The error log of the mediation code: see [ApplicationContextProvider.logError]. */
    @JvmStatic
    fun logError(error: Throwable, message: String, cause: Throwable) = ApplicationContextProvider.logError(error, message, cause)

    /** A Pangle agent's load: keeps the ad and tells whether there is one (a missing ad fails the load). */
    @JvmStatic
    fun setLoadedAd(agent: com.velvovik.mediation.MediationAgent, ad: com.bytedance.sdk.openadsdk.api.PangleAd?): Boolean {
        // When ad is non-null, agent must be a PangleAdHolder or the cast below throws.
        if (ad == null) {
            agent.onAdFailedToLoad("Loaded ad is null", 0)
            return false
        }
        (agent as com.velvovik.adapters.pangle.PangleAdHolder).setAd(ad)
        return true
    }

    /** A Pangle load error as the agent's failure: 20001 is no fill, codes below 0 a connection's. */
    @JvmStatic
    fun reportLoadError(agent: com.velvovik.mediation.MediationAgent, code: Int, message: String?) = when {
        // Checked before the sign test; any other positive code fails with the message and code,
        // e.g. "timeout (40000)".
        code == 20001 -> agent.onAdFailedToLoad(3)
        code < 0 -> agent.onAdFailedToLoad(message, 2)
        else -> agent.onAdFailedToLoad("$message ($code)", 0)
    }
}
