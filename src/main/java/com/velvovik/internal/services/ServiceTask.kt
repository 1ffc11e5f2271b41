package com.velvovik.internal.services

import android.util.Log
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/** Background jobs of the services; kind 1 looks up the user's public IP address. */
class ServiceTask(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {

    override fun run() {
        // The target must be a UserInfo, or the cast fails.
        val user = target as UserInfo
        val connection = URL(ipLookupUrl).openConnection() as HttpURLConnection
        try {
            // Ten seconds each to connect and to read, so the thread is never held without end.
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            val ip = JSONObject(connection.inputStream.bufferedReader().readText()).optString("ip")
            // An address with a colon is IPv6 and any other non-empty one is IPv4. An empty or
            // missing ip changes nothing.
            if (ip.contains(':')) user.ipv6 = ip else if (ip.isNotEmpty()) user.ipv4 = ip
        } catch (e: Exception) {
            if (Services.debugMode) Log.d("CAS.AI", "Find global IP failed: $e")
        } finally {
            // Runs on success and failure alike.
            connection.disconnect()
        }
    }

    companion object {
        /** The public service that tells a client its address ({"ip": ...}); a setting, a placeholder host here. */
        @JvmField var ipLookupUrl = "https://ip.example/json"
    }
}
