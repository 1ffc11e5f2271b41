/*
 * Appends the builder's trimmed text and a newline to the shared LogBuffer. Only the call that
 * flips started from false to true logs the buffer on NETWORK, and only when it is non-blank; the
 * cause is ignored.
 */
package com.braviria.internal

internal class ErrorLogCollector(
    private val logger: LogBuffer,
    private val builder: StringBuilder
) : (Throwable) -> Unit {
    override fun invoke(cause: Throwable) {
        logger.rawText.append(builder.toString().trim())
        logger.rawText.append('\n')
        if (logger.started.compareAndSet(false, true)) {
            val text = logger.rawText.toString().trim()
            if (text.isNotEmpty())
                LogChannel.NETWORK.log(NetworkLogMessage(text))
        }
    }
}
