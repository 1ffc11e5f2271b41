/*
 * Fetches a manager's remote configuration over HTTP and passes it to applyRemoteConfig.
 * buildPostRequest must run first to place a request builder in http. run then makes a blocking
 * OkHttp call and stores a parsed answer in ConfigStore. Finally it hands the manager either a
 * RemoteConfig or null with a reason.
 */
package com.velvovik.internal

import android.content.Context
import android.os.Build
import android.util.Log
import com.velvovik.internal.impl.ManagerImpl
import config.ConfigStore
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.slf4j.helpers.c_2
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

/** Asks the config server for a manager's configuration and hands the answer to the manager. */
class ConfigRequest(private val context: Context, private val manager: ManagerImpl) : Runnable {

    class Http {
        @JvmField var requestBuilder: Request.Builder? = null
    }

    @JvmField val http = Http()

    /**
     * The body identifies the manager by its id and by that id's MD5 hex. url is read at this
     * point, so a later change to url only affects requests built afterwards.
     */
    fun buildPostRequest(context: Context, managerId: String, enabledTypes: Int) {
        val body = JSONObject()
            .put("bundle", managerId)
            .put("hash", hash(managerId))
            .put("types", enabledTypes)
            .put("platform", 0)
            .put("package", context.packageName)
            .put("os", Build.VERSION.SDK_INT)
        http.requestBuilder = Request.Builder().url(url).post(body.toString().toRequestBody("application/json".toMediaType()))
    }

    override fun run() {
        // If buildPostRequest was never called, run returns at once and the manager is never
        // called back.
        val request = http.requestBuilder ?: return
        val text = try {
            // execute() blocks, so run must go on a background thread, because Android forbids
            // network calls on the main thread. A non-2xx response is treated the same as a failed
            // call.
            client.newCall(request.build()).execute().use { if (it.isSuccessful) it.body?.string() else null }
        } catch (e: Exception) {
            Log.println(Log.WARN, "CAS.AI", "Initialization: config request failed: $e")
            null
        }
        if (text == null) {
            manager.applyRemoteConfig(null, "Connection failed")
            return
        }
        val json = try {
            JSONObject(text)
        } catch (e: Exception) {
            manager.applyRemoteConfig(null, "Verification failed")
            return
        }
        ConfigStore.save(context, c_2.configKey(manager), json)
        manager.applyRemoteConfig(RemoteConfig(json), null)
    }

    companion object {
        /** The config server's address: a setting, a placeholder host here. */
        @JvmField var url = "https://config.example/Scr/cas.php"

        private val client = OkHttpClient.Builder().callTimeout(15, TimeUnit.SECONDS).build()

        /**
         * Example: "abc" hashes to 900150983cd24fb0d6963f7d28e17f72. %02x gives two lowercase hex
         * digits per byte, negative bytes included, so the result is always 32 characters long.
         */
        @JvmStatic
        fun hash(managerId: String) =
            MessageDigest.getInstance("MD5").digest(managerId.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
