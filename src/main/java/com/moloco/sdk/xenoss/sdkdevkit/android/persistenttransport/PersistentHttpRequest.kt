package com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport

import android.content.Context
import com.moloco.sdk.internal.MolocoLogger
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/** Sends a tracking request (a GET of [url]) without waiting for it. */
interface PersistentHttpRequest {
    fun send(url: String)
}

typealias PersistentTransport = PersistentHttpRequest

/** Sends the SDK's tracking requests one after another on a thread of its own. */
class TransportWorker(private val applicationContext: Context) {
    /**
     * One thread: requests go out in order, and a slow one delays all that follow.
     */
    private val executor = Executors.newSingleThreadExecutor()

    fun enqueue(url: String) {
        executor.execute {
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                // Up to 10 s to connect plus 10 s to read, so a stalled request holds the queue
                // for about 20 s.
                connection.connectTimeout = 10_000
                connection.readTimeout = 10_000
                // Reading the response code is what sends the GET.
                val code = connection.responseCode
                connection.disconnect()
                // Failures are only logged; a request is never retried.
                if (code >= 400) MolocoLogger.error("TransportWorker", "HTTP $code for $url")
            } catch (e: IOException) {
                MolocoLogger.error("TransportWorker", "Request failed: $url", e)
            }
        }
    }
}

/** The SDK's persistent transport: hands each request to the [transportWorker]. */
class TransportWorkerClient(private val transportWorker: TransportWorker) : PersistentHttpRequest {
    override fun send(url: String) = transportWorker.enqueue(url)
}
