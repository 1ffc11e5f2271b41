package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead

import android.content.Context
import android.util.Log

/** The application context the SDK's services are built on, and the mediation code's error log. */
object ApplicationContextProvider {
    private var context: Context? = null

    /** Keeps the application context of [context] when one is given; returns the one kept. */
    @JvmStatic
    fun applicationContext(context: Context?): Context {
        context?.let { this.context = it.applicationContext }
        return checkNotNull(this.context) { "The SDK has no application context yet" }
    }

    /** Logs [message] and [error] under the mediation SDK's tag. */
    @JvmStatic
    fun logError(error: Throwable, message: String, cause: Throwable) {
        Log.println(Log.ERROR, "CAS.AI", message + error + "\n" + Log.getStackTraceString(cause))
    }
}

/** Merged helpers of the mediation code. */
object c_2 {
    /** The error log of the mediation code: see [ApplicationContextProvider.logError]. */
    @JvmStatic
    fun X(error: Throwable, message: String, cause: Throwable) = ApplicationContextProvider.logError(error, message, cause)
}
