package config

import android.content.Context
import com.velvovik.internal.RemoteConfig
import org.json.JSONObject

/** Keeps the last configuration each manager received, in the SDK's preferences. */
object ConfigStore {
    /** How long a stored configuration is used without asking the server again. */
    const val LIFETIME = 6 * 3600 * 1000L

    /**
     * Renaming this file drops every stored configuration.
     */
    private fun prefs(context: Context) = context.getSharedPreferences("com.cleversolutions.ads.file", Context.MODE_PRIVATE)

    @JvmStatic
    fun save(context: Context, key: String, json: JSONObject) {
        // The time goes under key + "_time" so loadCached can judge the age; apply writes
        // asynchronously.
        prefs(context).edit().putString(key, json.toString()).putLong(key + "_time", System.currentTimeMillis()).apply()
    }

    /** The stored configuration while it is fresh, marked cached; otherwise null. */
    @JvmStatic
    fun loadCached(context: Context, key: String): RemoteConfig? {
        // A missing time reads as 0, so that configuration counts as expired; LIFETIME is 21600000
        // ms.
        if (System.currentTimeMillis() - prefs(context).getLong(key + "_time", 0) > LIFETIME) return null
        // A malformed stored string throws JSONException from loadDefault.
        return loadDefault(context, key)?.apply { cached = true }
    }

    /** The stored configuration however old, to start from while a new one is requested. */
    @JvmStatic
    fun loadDefault(context: Context, key: String): RemoteConfig? =
        prefs(context).getString(key, null)?.let { RemoteConfig(JSONObject(it)) }
}
