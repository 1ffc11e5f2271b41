package com.braviria.internal

import android.app.Activity
import androidx.core.os.bundleOf
import com.applovin.mediation.adapter.MaxAdapter
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters
import com.applovin.sdk.AppLovinSdk
import com.braviria.Braviria
import com.elneren.adapters.custom.braviria.BraviriaMediationAdapter
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONArray
import org.json.JSONObject

/**
 * Loopback stand-in for the SDK's server: records each request and answers v1/config with the
 * given config, v1/prefetch with one shared file, v1/ad with the ad its bid response names (files
 * under /files/, a loss url under /loss/), /files/<name> with the file, every other path with an
 * empty JSON body; a test may set the status of the next answers for requests whose body holds a
 * word (a negative one answers 200 with its opposite as the error code in the body). A bid
 * response holding "broken" names a file the server does not have.
 */
class StandInServer(private val config: JSONObject) {
    class Request(val path: String, val body: String) {
        val json get() = JSONObject(body)
    }

    val requests = CopyOnWriteArrayList<Request>()
    private val statuses = mutableMapOf<String, MutableList<Int>>()
    /**
     * Port 0 lets the system pick a free port, which host reads back.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val host get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().decodeToString()
            val path = exchange.requestURI.path
            requests += Request(path, body)
            // The first word found in the body picks the code list. Each answer takes one code
            // off, and 200 is used once the list is empty.
            var status = synchronized(statuses) { statuses.entries.firstOrNull { body.contains(it.key) }?.value?.removeFirstOrNull() } ?: 200
            val answer = JSONObject().put("tsResponse", 1_700_000_000L)
            // A negative code answers 200 with errorCode set to minus that code, so -1 gives 1.
            if (status < 0) answer.put("errorCode", -status).put("errorMsg", "refused").also { status = 200 }
            if (path.endsWith("/v1/config")) answer.put("config", config)
            if (path.endsWith("/v1/prefetch")) answer.put("cache", JSONArray().put(file("common.js")))
            if (path.endsWith("/v1/ad")) ad(JSONObject(body).getJSONObject("params").getString("bidResponse"), answer)
            val bytes = when {
                path == "/files/index.html" -> PAGE.toByteArray()
                path == "/files/common.js" -> "var shared = 1;".toByteArray()
                // Any other /files/ path gets a 404 with no body.
                path.startsWith("/files/") -> ByteArray(0).also { status = 404 }
                else -> answer.toString().toByteArray()
            }
            // For HttpServer, a length of -1 means no body, while 0 would mean a chunked body.
            exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    private fun file(name: String) = JSONObject().put("name", name).put("uri", "$host/files/$name").put("isCacheable", true)

    /** The ad the bid response names, with its page, and a file the server lacks if it is "broken". */
    private fun ad(bid: String, answer: JSONObject) {
        answer.put("show", true).put("idBid", bid).put("serverPayload", JSONObject().put("campaign", "c-$bid"))
            .put("cache", JSONArray().put(file("index.html")).apply { if ("broken" in bid) put(file("missing.mp4")) })
            .put("lossUrl", JSONArray().put(JSONObject().put("url", "$host/loss/$bid")))
    }

    /**
     * Replaces any codes set earlier for the word.
     */
    fun answer(word: String, vararg codes: Int) = synchronized(statuses) { statuses[word] = codes.toMutableList() }

    /** Requests to a path whose JSON body holds the text. */
    fun find(path: String, text: String = "") = requests.filter { it.path.endsWith(path) && it.body.contains(text) }

    companion object {
        const val SESSION_TIMEOUT = 500L
        const val PAGE = "<html><body>ad</body></html>"
        /**
         * There is one server per process, and every test shares its request log, so tests match
         * requests by bid or event name.
         */
        val server = StandInServer(
            JSONObject().put("sessionTimeout", SESSION_TIMEOUT).put("eventsRetryTimeout", 100)
                .put("debugRemoteEnabled", true).put("extra", "x").put("eventsIsViewEnabled", true)
                .put("adCacheFileRequestRetries", 1)
        )

        /** What the MAX listener heard of the first initialisation. */
        var initStatus: MaxAdapter.InitializationStatus? = null

        /** MAX creates the bridge's adapter and initialises it with the app_id once the game is up. */
        fun start(activity: Activity) {
            val braviria = Braviria.getInstance()
            // Only the first call initialises, so initStatus keeps that first result.
            if (braviria.isInitialized) return
            // The SDK must point at this server before initialize runs.
            braviria.config.apiHost = server.host
            braviria.config.debugEnabled = true
            BraviriaMediationAdapter(AppLovinSdk.getInstance(activity))
                .initialize(MaxAdapterInitializationParameters(bundleOf("app_id" to "app-key")), activity) { status, _ -> initStatus = status }
        }
    }
}
