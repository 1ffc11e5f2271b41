/*
 * Tracks ad sessions through two calls. saveSession stamps the last active time and caches the
 * current session as JSON. checkSession decides whether a new session has begun, and it emits
 * session_end for a cached session whose id differs from the current one. The first check always
 * counts as new; later checks count only if a save happened and the timeout has passed since it.
 */
package com.braviria.internal

import android.content.SharedPreferences
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Tracks session start and end and caches the current session.
 */
internal class SessionManager(
    private val config: SdkSettings,
    private val eventTracker: EventTracker,
    private val prefProvider: Lazy<SharedPreferences>
) {

    /**
     * Millis of the last save; 0 means no save is pending since the previous check.
     */
    private val lastActiveTime = AtomicLong()
    private val sessionStarted = AtomicBoolean(false)

    @Volatile
    internal var currentSession: SessionData = SessionData()

    /**
     * Session check logic.
     */
    fun checkSession() {
        // A new session starts on the first check or after the timeout has passed since the last save
        val isNewSession = if (sessionStarted.getAndSet(true)) {
            // The unlocked read skips the lock when no save is pending; the locked read repeats it
            // because another thread may have cleared the time meanwhile.
            lastActiveTime.get() > 0L && synchronized(this) {
                // The saved time is cleared whenever it was set, even if the timeout has not
                // passed: saved at 1000 and checked at 20000 with a 30000 timeout, 19000 elapsed
                // is not new, and a later check with no new save is not new either.
                if (lastActiveTime.get() > 0L &&
                    System.currentTimeMillis() - lastActiveTime.getAndSet(0L) > config.sessionTimeoutMillis()
                ) {
                    // Replaced before the cache comparison below, so the comparison uses the new
                    // session.
                    currentSession = SessionData()

                    LogChannel.CORE.log(SessionSaveTask(this))
                    true
                } else {
                    false
                }
            }
        } else {
            true
        }

        if (isNewSession) {
            eventTracker.track(AnalyticsEvent("session_start"))
        }

        // Any cached session is removed after this check, even if it fails to parse or matches the
        // current id.
        with(prefProvider.value) {
            val cachedSession = getString("session", null)

            cachedSession?.let {
                val session = try {
                    SessionData(JSONObject(it))
                } catch (e: JSONException) {
                    LogChannel.CORE.error(e, SessionParseErrorMessage)
                    null
                }

                if (session != null && session.id != currentSession.id) {
                    with(session) {
                        eventTracker.track(
                            AnalyticsEvent(
                                "session_end", mapOf(
                                    "idSession" to id,
                                    "sessionStart" to start,
                                    "sessionAdsShown" to adsShown,
                                    "sessionAdsErrors" to adsErrors,
                                    "sessionAdsMaxPrice" to maxPrice,
                                    "sessionAdsAvgPrice" to avgPrice
                                )
                            )
                        )
                    }
                }

                edit().putString("session", null).apply()
            }
        }
    }

    /**
     * Session save logic.
     */
    fun saveSession() {
        // Stamped before the write, so the timeout runs from this call even if serialization
        // fails.
        lastActiveTime.set(System.currentTimeMillis())

        try {
            prefProvider.value.edit()
                .putString("session", currentSession.toJson().toString())
                .apply()
        } catch (e: JSONException) {
            LogChannel.CORE.error(e, SessionCacheErrorMessage)
        }
    }
}
