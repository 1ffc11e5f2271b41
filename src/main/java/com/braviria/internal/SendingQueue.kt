/*
 * Keeps outgoing server messages in a cache directory and sends them over HTTP with retries.
 * deliver configures and saves a message, then signals condition under lock to wake whatever waits
 * on it. processQueue lists the cached entries, skips those whose retry time hasn't come, sends
 * the rest, then deletes or re-saves each entry depending on the outcome. Successes are emitted to
 * sendSuccessFlow and final failures to sendFailureFlow. The volatile running and lastRetryTime
 * fields stop two passes from overlapping unless the older one has run for 15 s.
 */
package com.braviria.internal

import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.cancellation.CancellationException

internal class SendingQueue(
    private val deviceInfo: DeviceInfo,
    private val httpClient: HttpClient,
    private val enricher: SessionPayloadBuilder,
    private val requestFactory: UrlBuilder,
    private val responseFactory: HttpRequestExecutor,
    internal val storage: CacheDirectory,
    override val coroutineContext: CoroutineContext,

    ) : CoroutineScope {

    /**
     * Start time of the latest processQueue pass, read together with running.
     */
    @Volatile
    private var lastRetryTime: Long = 0

    private val sendSuccessFlow by lazy { SharedFlowFactory2() as MutableSharedFlow<Pair<ServerMessage, HttpResult>> }
    private val sendResultFlow by lazy { sendSuccessFlow.asSharedFlow() }
    /**
     * Final send failures go here, and callers read them through sendStateFlow.
     */
    private val sendFailureFlow by lazy { SharedFlowFactory() as MutableSharedFlow<Pair<ServerMessage, AdException>> }

    /**
     * This is a Lazy, so callers must read .value to get the read-only failure flow.
     */
    internal val sendStateFlow = lazy {
        sendFailureFlow.asSharedFlow()
    }


    /**
     * Blocks the calling thread, which is queueThread, until QueueLoop returns.
     */
    fun launchQueueLoop() {
        runBlocking(block = QueueLoop(this))
    }

    internal val lock = ReentrantLock()
    internal val condition: Condition = lock.newCondition()

    /**
     * Runs launchQueueLoop at minimum priority, and nothing in this class starts it.
     */
    internal val queueThread = Thread(
        ::launchQueueLoop,
        "BraviriaSendingQueueThread"
    ).apply { priority = Thread.MIN_PRIORITY }

    /**
     * Starts as true, but lastRetryTime is 0, so the first processQueue call still proceeds.
     */
    @Volatile
    var running = true

    suspend fun deliver(
        message: ServerMessage
    ) {
        // The message is configured before saving, so the cached copy is already configured.
        val enrichedMessage = enricher.configure(message)
        val saved = withContext(storageDispatcher) {
            storage.saveMessage(
                message = enrichedMessage
            )
        }
        // A null result means nothing was stored, so no send is signalled.
        if (saved != null) {
            LogCategory.NETWORK.log(QueuedMessageLogger(message))
            // Condition.signal must be called while holding lock.
            lock.withLock { condition.signal() }
        } else {
            LogCategory.NETWORK.logError(null, MessageQueueErrorLog(message))
        }
    }

    internal suspend fun processQueue() {
        // A pass already under way is left alone unless it has been stuck for 15 s.
        if (running && System.currentTimeMillis() - lastRetryTime < 15_000L) {
            return
        }
        // For example, a pass started at 1,000 ms blocks a call at 10,000 ms, but a call at 16,000
        // ms starts a second pass.
        running = true
        lastRetryTime = System.currentTimeMillis()
        try {

        // 获取网络状态
        if (!deviceInfo.isNetworkConnected()) {
            // 网络不可用
            LogCategory.NETWORK.log(NetworkUnavailableMessage)
            // When offline nothing is read, and the finally block still clears running.
            return
        }

        // 获取队列上实例时间戳
        val rawTimestamps =
            withContext(storageDispatcher) { ListCacheFilesTask(storage)() }
        if (rawTimestamps.isEmpty()) {
            // 队列为空
            LogCategory.NETWORK.log(NoCachedMessagesMessage)
            return
        }

        // 多次循环请求实例
        rawTimestamps.forEach { timestamp ->
            val message = withContext(storageDispatcher) {
                // An unreadable entry is logged and left in storage, not deleted.
                MessageCacheReader(storage, timestamp).read()
            }

            // 读取CacheMessage
            if (message == null) {
                LogCategory.NETWORK.log(MessageReadFailure(timestamp))
                return@forEach
            }

            // 判断是否重试
            if (message.failedAttempts > 0) {
                val time = System.currentTimeMillis()
                // The default backoff grows linearly: with 2 failures and lastSendTime 1,000,000,
                // next is 2,200,000, and the message is sent only once the clock passes that.
                val delay =
                    message.retryInterval ?: (message.failedAttempts * 600_000L)
                val next = message.lastSendTime + delay
                if (next >= time) {
                    // 尚不满足重试时间
                    LogCategory.NETWORK.log(ScheduledMessageLambda(next, message))
                    return@forEach
                }
            }

            try {
                val response = executeRequest(
                    message, ConfigureRequestBlock
                )
                // A non-2xx response that reaches this check throws here and is handled by the
                // Exception branch below.
                check(response.status.value in 200..299) {
                    "This response should failed before."
                }
                // 请求返回成功
                storage.delete(timestamp)
                // 发送成功结果到流
                sendSuccessFlow.emit(Pair(message, response))

            } catch (ex: CancellationException) {
                // Rethrown so that cancellation ends the pass instead of counting as a send
                // failure.
                throw ex
            } catch (ex: Exception) {

                val fail = HttpRequestExecutor.mapError(ex)
                // The client-side errors listed first are always final, server and API errors are
                // final only when the message acceptsAnyStatusCode, and anything else is retried.
                val expected = when (fail) {
                    is InvalidRequestError,
                    is UnauthorizedError,
                    is ForbiddenError,
                    is NotFoundError,
                    is BadResponseError -> true

                    is ServerErrorAdException,
                    is ApiErrorException -> message.acceptsAnyStatusCode

                    else -> false

                }
                if (expected) {
                    // 预期中的错误，丢弃并提示错误
                    storage.delete(timestamp)
                    sendFailureFlow.emit(Pair(message, fail))
                } else {
                    // retry
                    if (message.failedAttempts + 1 < message.maxAttempts) {
                        val builder = ServerMessage(AdRequestBuilder(message).apply {
                            RetryBlock(
                                retries = message.failedAttempts + 1
                            ).invoke(this)
                        })
                        // Saves the retry copy under the same timestamp key it was read from.
                        deliverRetry(timestamp, builder)
                    } else {
                        storage.delete(timestamp)
                        sendFailureFlow.emit(Pair(message, fail))
                    }
                }
            }
        }
        } finally {
            // Clearing running lets the next call start at once, regardless of the 15 s window.
            running = false
        }
    }

    private suspend fun deliverRetry(
        timestamp: String,
        message: ServerMessage
    ) {
        withContext(storageDispatcher) {
            storage.saveMessage(timestamp, message)
        }
    }


    /**
     * BRAVIRIA messages get RequestConfigBlock applied first, but handleResponse receives the
     * original message.
     */
    private suspend fun executeRequest(
        message: ServerMessage,
        configure: HttpRequestBuilder.() -> Unit)
    : HttpResult {
        try {
            val request = HttpRequestBuilder()
            val updated: ServerMessage
            if (message.type == MessageType.BRAVIRIA) {
                updated = ServerMessage(AdRequestBuilder(message).apply {
                    RequestConfigBlock.invoke(this)
                })
            } else updated = message
            // URL setup runs first and the caller's block after it, so the block can override
            // those settings.
            requestFactory.configure(updated).invoke(request)
            configure.invoke(request)
            val response = HttpStatement(request, httpClient).execute()
            return responseFactory.execute(message, response)
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            LogCategory.NETWORK.logError(ex, RequestFailedMessage)
            // Errors are logged and rethrown as mapped, and processQueue maps the caught exception
            // again before classifying it.
            throw HttpRequestExecutor.mapError(ex)
        }

    }
}
