/*
 * Event settings for app lifecycle analytics: the foreground and background tracking URLs, the
 * built-in ones until defaults is replaced, and a builder that adds a timestamp and event fields
 * to a tracking URL's query.
 */
package com.moloco.sdk.internal.services.events

import android.net.Uri
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.ApplicationBackground
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.ApplicationForeground
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.UserAdInteraction

/** Where the app lifecycle analytics events go. */
class EventDefaults(val appForegroundTrackingUrl: String, val appBackgroundTrackingUrl: String) {
    companion object {
        val DEFAULT = EventDefaults(
            "https://events.adsdk.example/app/foreground",
            "https://events.adsdk.example/app/background",
        )
    }
}

/** The analytics event settings in force: the defaults until a config replaces them. */
class EventConfig {
    var defaults: EventDefaults = EventDefaults.DEFAULT
    /**
     * Reads defaults on each access, so a replaced defaults shows up here at once.
     */
    val config: EventDefaults get() = defaults
}

/** Turns an interaction into the query of its tracking URL. */
interface CustomUserEventBuilderService {
    fun userAdInteractionExtAsQueryParameter(timestamp: Long, interaction: UserAdInteraction, url: String): String
}

class CustomUserEventBuilderServiceImpl : CustomUserEventBuilderService {
    override fun userAdInteractionExtAsQueryParameter(timestamp: Long, interaction: UserAdInteraction, url: String): String {
        // Example: url with timestamp 1000 and an ApplicationForeground whose elapsedMillis is
        // 5000 gives url?ts=1000&event=app_foreground&bg_ms=5000; parameters are appended after
        // any query the URL already has.
        val builder = Uri.parse(url).buildUpon().appendQueryParameter("ts", timestamp.toString())
        when (interaction) {
            // ApplicationBackground is matched by equality, ApplicationForeground by type, since
            // its elapsedMillis goes into bg_ms.
            ApplicationBackground -> builder.appendQueryParameter("event", "app_background")
            is ApplicationForeground -> builder.appendQueryParameter("event", "app_foreground")
                .appendQueryParameter("bg_ms", interaction.elapsedMillis.toString())
        }
        return builder.build().toString()
    }
}
