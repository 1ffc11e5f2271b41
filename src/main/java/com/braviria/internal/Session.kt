package com.braviria.internal

import android.app.Activity
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.MutableSharedFlow
import org.json.JSONObject

/** One session's figures, cached as JSON while the app is in the background. */
internal class SessionData(
    val id: String = UUID.randomUUID().toString(),
    val start: Long = System.currentTimeMillis() / 1000,
    var adsShown: Int = 0,
    var adsErrors: Int = 0,
    var maxPrice: Double = 0.0,
    var avgPrice: Double = 0.0,
) {
    var failedSessions: Int
        get() = adsErrors
        set(value) { adsErrors = value }

    constructor(json: JSONObject) : this(
        json.getString("id"), json.getLong("start"), json.optInt("adsShown"), json.optInt("adsErrors"),
        json.optDouble("maxPrice", 0.0), json.optDouble("avgPrice", 0.0),
    )

    fun toJson(): JSONObject = JSONObject().put("id", id).put("start", start).put("adsShown", adsShown)
        .put("adsErrors", adsErrors).put("maxPrice", maxPrice).put("avgPrice", avgPrice)
}

internal enum class AppLifecycleState { STARTED, STOPPED }

/** What the activity callbacks report: the app coming to or leaving the foreground, and each activity. */
internal object AppLifecycle {
    val startedActivities = AtomicInteger()
    val state = MutableSharedFlow<AppLifecycleState>(extraBufferCapacity = 10)
    val activityEvents = MutableSharedFlow<EmptyBase>(extraBufferCapacity = 10)
}

internal class ActivityResumed(val activity: Activity) : EmptyBase()
