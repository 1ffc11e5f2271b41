/*
 * Defines the key names for the nested map that CoreDiagnostic builds: one group key per section,
 * then the keys of the flags inside that section. The JvmName annotation fixes the Java-facing
 * class name of these top-level constants as CoreDiagnosticKt.
 */
@file:JvmName("CoreDiagnosticKt")

package games.my.mrgs.internal.diagnostics

/**
 * Group key whose value is the map of the three init-provider flags.
 */
internal const val J_INIT_PROVIDER = "init_provider"
internal const val J_INIT_PROVIDER_INIT_CALLED = "init_called"
internal const val J_INIT_PROVIDER_INIT_WITH_APP = "with_application"
internal const val J_INIT_PROVIDER_INITIALIZED_WATCHER =
    "session_watcher_initialization_called"

/**
 * Group key for the session watcher flags and its dump.
 */
internal const val J_WATCHER = "session_watcher"
internal const val J_WATCHER_NO_MISSED_EVENT = "no_missed_event"
internal const val J_WATCHER_MISSED_ONE_EVENT = "missed_one_event"
internal const val J_WATCHER_MISSED_TWO_EVENTS = "missed_two_events"
internal const val J_WATCHER_MISSED_EVENT_BLOCKED =
    "missed_event_blocked"
/**
 * Holds whatever LifecycleWatcher.getInstance().dump() returns when the snapshot is taken.
 */
internal const val J_WATCHER_DUMP = "dump"

/**
 * Group key for the core initialization and lifecycle-callback flags.
 */
internal const val J_CORE = "core"
internal const val J_CORE_INITIALIZATION_CALLED = "initialization_called"
internal const val J_CORE_INITIALIZATION_FINISHED =
    "initialization_finished"
internal const val J_CORE_SESSION_TRACKING_SUBSCRIBED =
    "session_tracking_subscribed"
internal const val J_CORE_APP_START_CALLED = "on_app_start_called"
internal const val J_CORE_ACTIVITY_RESUME_CALLED =
    "on_activity_resume_called"

/**
 * Group key for the five applicationRun flags.
 */
internal const val J_APPLICATION_RUN = "application_run"
internal const val J_APPLICATION_RUN_CALLED = "called"
internal const val J_APPLICATION_RUN_WITH_DEVICE_ID = "with_device_id"
internal const val J_APPLICATION_RUN_REQUEST_CALLED = "request_called"
internal const val J_APPLICATION_RUN_RESPONSE_SUCCESS = "response_success"
internal const val J_APPLICATION_RUN_RESPONSE_FAILED = "response_failed"
/**
 * Sits at the top level of the snapshot, not inside the application_run group, and appears only
 * when a non-empty server response is given.
 */
internal const val J_APPLICATION_RUN_SERVER_RESPONSE = "application_run_server_response"
