package com.braviria.internal

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject

/**
 * Loopback stand-in for the SDK's server: records each request and answers v1/config with the
 * given config, every other path with an empty JSON body; a test may set the status of the next
 * answers for requests whose body holds a word.
 */
class StandInServer(private val config: JSONObject) {
    class Request(val path: String, val body: String) {
        val json get() = JSONObject(body)
    }

    val requests = CopyOnWriteArrayList<Request>()
    private val statuses = mutableMapOf<String, MutableList<Int>>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val host get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().decodeToString()
            requests += Request(exchange.requestURI.path, body)
            val status = synchronized(statuses) { statuses.entries.firstOrNull { body.contains(it.key) }?.value?.removeFirstOrNull() } ?: 200
            val answer = JSONObject().put("tsResponse", 1_700_000_000L)
            if (exchange.requestURI.path.endsWith("/v1/config")) answer.put("config", config)
            val bytes = answer.toString().toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    fun answer(word: String, vararg codes: Int) = synchronized(statuses) { statuses[word] = codes.toMutableList() }

    /** Requests to a path whose JSON body holds the text. */
    fun find(path: String, text: String = "") = requests.filter { it.path.endsWith(path) && it.body.contains(text) }
}
