/*
 * Persists the AppsFlyer consent mode and consent flags in a private SharedPreferences file as one
 * JSON string. write replaces the whole cached object each time. readConsent and readTCFType parse
 * it back separately, and both return null when nothing is cached or the JSON cannot be read.
 * Callers can use hasTctCache or a null result to tell that nothing has been stored yet.
 */
package games.my.mrgs.analytics.internal

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.appsflyer.AppsFlyerConsent
import games.my.mrgs.MRGSLog
import org.json.JSONObject

internal class Storage(
    val context: Context
) {

    /**
     * JvmOverloads gives Java callers a write(type) overload. Without consent only the type is
     * stored, and readConsent later turns that into a non-GDPR consent.
     */
    @JvmOverloads
    fun write(type: TCFType, consent: AppsFlyerConsent? = null) {
        val json = JSONObject().apply {
            put(KEY_TCF_TYPE, type.value)
            if (consent != null) {
                put(KEY_CONSENT_USER_SUBJECT_TO_GDPR, consent.isUserSubjectToGDPR)
                put(KEY_CONSENT_DATA_USAGE, consent.hasConsentForDataUsage)
                put(KEY_CONSENT_ADS_PERSONALIZATION, consent.hasConsentForAdsPersonalization)
            }
        }
        // The core-ktx edit block applies asynchronously by default, so later reads in this
        // process see the value even before it is written to disk.
        prefs().edit() {
            putString(KEY_TCF_CACHE, json.toString())
        }
    }

    private fun prefs(): SharedPreferences {
        return context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
    }

    fun hasTctCache(): Boolean {
        // This is true for any stored string, even one that readConsent or readTCFType would fail
        // to parse.
        return prefs().getString(KEY_TCF_CACHE, null) != null
    }

    fun readConsent(): AppsFlyerConsent? {
        val prefs = prefs().getString(KEY_TCF_CACHE, null)
        return if (prefs == null || prefs.isEmpty()) {
            null
        } else {
            try {
                val json = JSONObject(prefs)
                val userSubjectToGDPR = json.optBoolean(KEY_CONSENT_USER_SUBJECT_TO_GDPR)
                // A missing flag reads as false, so a cache written without consent yields
                // forNonGDPRUser.
                if (!userSubjectToGDPR) {
                    AppsFlyerConsent.forNonGDPRUser()
                } else {
                    val hasForDataUse = json.optBoolean(KEY_CONSENT_DATA_USAGE)
                    val hasForAds = json.optBoolean(KEY_CONSENT_ADS_PERSONALIZATION)
                    AppsFlyerConsent.forGDPRUser(hasForDataUse, hasForAds)
                }
            } catch (e: Exception) {
                MRGSLog.d("MRGSAppsFlyer error, couldn't read consent: $e")
                null
            }
        }
    }

    fun readTCFType(): TCFType? {
        val prefs = prefs().getString(KEY_TCF_CACHE, null)
        return if (prefs == null || prefs.isEmpty()) {
            null
        } else {
            try {
                val json = JSONObject(prefs)
                // An unrecognized or missing type value is logged and gives null.
                return when (json.optString("tcfType")) {
                    TCFType.AUTOMATIC.value -> TCFType.AUTOMATIC
                    TCFType.MANUAL.value -> TCFType.MANUAL
                    else -> {
                        MRGSLog.d("MRGSAppsFlyer error, unknown tcf type: ${json.optString("tcfType")}")
                        null
                    }
                }


            } catch (e: Exception) {
                MRGSLog.d("MRGSAppsFlyer error, couldn't read tcf type: $e")
                null
            }
        }
    }
}

private const val PREFS_FILE_NAME = "mrgservice.comon.analytics_shared_preferences"

private const val KEY_TCF_CACHE = "tcfCache"
private const val KEY_TCF_TYPE = "tcfType"
private const val KEY_CONSENT_USER_SUBJECT_TO_GDPR = "user_subject_to_gdpr"
private const val KEY_CONSENT_DATA_USAGE = "data_usage"
private const val KEY_CONSENT_ADS_PERSONALIZATION = "ads_personalization"
