/*
 * Opens a URL through an ACTION_VIEW intent and reports whether some app took it.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.moloco.sdk.internal.MolocoLogger

/** Opens an ad's click-through URL in the app that handles it. */
class ExternalLinkHandlerImpl(private val context: Context) {
    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the activity. Only
     * ActivityNotFoundException is caught: it is logged and gives false.
     */
    fun open(url: String): Boolean = try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        true
    } catch (e: ActivityNotFoundException) {
        MolocoLogger.error("ExternalLinkHandler", "No app opens $url", e)
        false
    }
}
