package com.braviria.internal

import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import org.json.JSONObject

/** Where a message goes: the SDK's own server (by path) or an outside url. */
internal enum class MessageType { BRAVIRIA, CUSTOM_URL }

internal enum class HttpMethod { GET, POST }

/** A response with a 2xx status, read as JSON on demand. */
internal class HttpResult(val response: HttpResponse) {
    val status get() = response.status

    /**
     * JSONObject throws JSONException when the body is not a JSON object, including an empty body.
     */
    suspend fun readJson() = JSONObject(response.bodyAsText())

    suspend fun braviriaResponse() = ServerResponse(readJson())
}

/** The response of v1/config: the remote config sits under "config". */
internal class JsonResponse(json: JSONObject) : ServerResponse(json) {
    /**
     * A missing or non-object "config" value gives a RemoteConfig over an empty object, never
     * null.
     */
    val remoteConfig = RemoteConfig(json.optJSONObject("config") ?: JSONObject())
}

/** A network or server failure, with the HTTP status as its code where there is one. */
internal open class AdException(errorCode: Int, desc: String?, cause: Throwable?) : BaseSdkException(errorCode, desc, cause) {
    /**
     * Argument order differs from the primary constructor: description first, then code.
     */
    constructor(desc: String?, errorCode: Int) : this(errorCode, desc, null)
    constructor(errorCode: Int) : this(errorCode, null, null)
}

internal class BadRequestException : AdException("Bad request", 400)
internal class AccessForbiddenException : AdException("Access forbidden", 403)
internal open class ApiException(message: String, code: Int) : AdException(message, code)
/**
 * These codes lie outside the HTTP status range, and the original failure is kept as the cause.
 */
internal class TimeoutErrorException(cause: Throwable) : AdException(20009, null, cause)
internal class UnknownHostErrorException(cause: Throwable) : AdException(20007, null, cause)
internal class ServerResponseError(message: String, code: Int) : AdException(message, code)
/**
 * The ServerResponseError is also passed as the cause, so it shows in the exception chain.
 */
internal class ServerResponseException(code: Int, message: String, val error: ServerResponseError) : AdException(code, message, error)

/** Other names the SDK's files use for the same failures. */
internal typealias InvalidRequestError = BadRequestException
internal typealias UnauthorizedException = UnauthorizedAdException
internal typealias UnauthorizedError = UnauthorizedAdException
internal typealias ForbiddenError = AccessForbiddenException
internal typealias NotFoundException = NotFoundAdException
internal typealias NotFoundError = NotFoundAdException
internal typealias BadResponseError = ApiException
internal typealias InternalServerErrorException = ServerErrorAdException

/** Counts a failed attempt: the retry waits from now. */
internal class RetryBlock(private val retries: Int) : (HttpRequestConfig) -> Unit {
    override fun invoke(config: HttpRequestConfig) {
        // Overwrites failedAttempts with the given count rather than adding to it.
        config.failedAttempts = retries
        // Wall-clock time, so a change of the device clock moves this reference point.
        config.lastSendTime = System.currentTimeMillis()
    }
}

/** Stamps a message to the SDK's server with the time it is sent. */
internal object RequestConfigBlock : (HttpRequestConfig) -> Unit {
    override fun invoke(config: HttpRequestConfig) {
        // Unlike RetryBlock, failedAttempts is left unchanged.
        config.lastSendTime = System.currentTimeMillis()
    }
}

internal val BraviRiaRequestConfigBlock = RequestConfigBlock

/** The sending queue reads every status itself. */
internal val ConfigureRequestBlock: HttpRequestBuilder.() -> Unit = { expectSuccess = false }

/** Other names the SDK's files use for the request, its builder and the parts that send it. */
internal typealias AdRequest = ServerMessage
internal typealias NetworkMessage = ServerMessage
internal typealias AdRequestBuilder = HttpRequestConfig
internal typealias RequestBuilder = HttpRequestConfig
internal typealias NetworkMessageBuilder = HttpRequestConfig
internal typealias ActionRequestBuilder = RequestBuilderAction
internal typealias RequestMethod = HttpMethod
internal typealias RequestType = MessageType
internal typealias RestClient = MessageSender
internal typealias RequestFactory = UrlBuilder
internal typealias DeviceConfigHelper = UrlBuilder
internal typealias ResponseFactory = HttpRequestExecutor
internal typealias SessionPayloadBuilder = AppSettings
internal typealias RequestEnricher = AppSettings
internal typealias SdkSettings = ConfigResolver
internal typealias ConfigManagerEvent = ConfigResolver
internal typealias BraviriaImpl = BraviriaSdk
