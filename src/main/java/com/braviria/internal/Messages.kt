/*
 * Holds message suppliers for the logging facade: objects return a fixed text, while classes keep
 * a value from construction and format it only when invoked. As () -> String they fit LogChannel's
 * () -> Any? parameters, so no text is built unless a logger is enabled.
 */
package com.braviria.internal

/** Log texts the SDK's files name; each is built only when a logger takes it. */
internal object AlreadyInitializedMessage : () -> String { override fun invoke() = "Braviria SDK is already initialized" }
internal object GenericSdkExceptionMessage : () -> String { override fun invoke() = "Braviria SDK - initialization has failed" }
internal object InitStartedMessage : () -> String { override fun invoke() = "Braviria SDK - initialization has started" }
internal object ValidationFailedMessage : () -> String { override fun invoke() = "Braviria SDK - OMID is not active" }
/**
 * Only returns text the caller already built, so nothing is deferred but the return;
 * AdapterErrorMessage is this same class.
 */
internal class AdapterLogMessage(private val text: String) : () -> String { override fun invoke() = text }
internal typealias AdapterErrorMessage = AdapterLogMessage
internal object AppSetIdErrorMessage : () -> String { override fun invoke() = "Couldn't request ASID" }
/**
 * Formats the cause through its toString at invoke time, which for a Throwable gives its class
 * name followed by any message.
 */
internal class AppSetCheckError(private val cause: Throwable) : () -> String { override fun invoke() = "ASID is not available: cause: $cause" }
internal object TaskFailureLogMessage : () -> String { override fun invoke() = "Task failed" }
internal object UserAgentErrorMessage : () -> String { override fun invoke() = "Couldn't get user agent" }
internal class SettingNotFoundMessage(private val e: Exception) : () -> String { override fun invoke() = "AFID is not available: $e" }
internal object ContextUnavailableMessage : () -> String { override fun invoke() = "Couldn't create afid provider" }
internal object NetworkOperatorErrorMessage : () -> String { override fun invoke() = "Couldn't get network operator" }
internal object RootCheckMessage : () -> String { override fun invoke() = "Couldn't check root" }
internal class MissingClassMessage(private val name: String) : () -> String { override fun invoke() = "Class $name not found" }
/**
 * Reads currentSession on every invoke, so the logged id is the session current when a logger
 * builds the text, not when this object was made.
 */
internal class SessionSaveTask(private val manager: SessionManager) : () -> String { override fun invoke() = "New session: ${manager.currentSession.id}" }
internal object SessionParseErrorMessage : () -> String { override fun invoke() = "Couldn't parse cached session" }
internal object NetworkUnavailableMessage : () -> String { override fun invoke() = "Network is not available" }
internal object NoCachedMessagesMessage : () -> String { override fun invoke() = "There are no messages in queue" }
internal object RequestFailedMessage : () -> String { override fun invoke() = "Request failed" }
internal object FileReadErrorLog : () -> String { override fun invoke() = "Couldn't read message file" }
internal object OpenUdidFailedMessage : () -> String { override fun invoke() = "Couldn't request MRGS device id" }
internal object DownloadDeleteErrorMessage : () -> String { override fun invoke() = "Couldn't delete file" }
internal object StopFailedMessage : () -> String { override fun invoke() = "JobThread stop failed" }
/**
 * Invoking it leaves the given config untouched; it stands where a config block is required but
 * nothing is set.
 */
internal object ConfigRequestBuilder : (HttpRequestConfig) -> Unit { override fun invoke(config: HttpRequestConfig) = Unit }
/**
 * Pairs a log text with its timestamp; nothing here fixes the time's unit.
 */
internal class LogMessage(val message: String, val timestamp: Long)
