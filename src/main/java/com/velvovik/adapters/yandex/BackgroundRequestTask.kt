package com.velvovik.adapters.yandex

import android.util.Log
import java.net.HttpURLConnection
import java.net.URL

/** Calls a tracking URL (a win or loss notice) off the main thread; a failed call is tried [retries] more times. */
class BackgroundRequestTask(private val url: String, private val retries: Int) : Runnable {
    override fun run() {
        // There are retries + 1 attempts in all; for example, retries 2 means up to 3 calls. The
        // first code below 400 stops.
        for (attempt in 0..retries) {
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                // Allows 10 s to connect and 10 s to read, so one attempt can take about 20 s.
                connection.connectTimeout = 10000
                connection.readTimeout = 10000
                val code = connection.responseCode
                connection.disconnect()
                if (code < 400) return
            } catch (e: Throwable) {
                Log.println(Log.WARN, "CAS.AI", "Request $url failed: $e")
            }
        }
    }
}
