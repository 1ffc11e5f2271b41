/*
 * Runs the SDK startup sequence in a fixed order: start the startup service, store the install
 * time and send the install event once, start the ads repository and the event tracker, then
 * launch two tasks, the second one on the startup dispatcher.
 */
package com.braviria.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AppStartupJob(
    private val scope: CoroutineScope,
    private val app: BraviriaImpl,
) {

    suspend fun run() {
        app.startupService.value.start()

        val sessionPreferences = app.appPreferences.value
        // The install event is sent only once, when the timestamp is stored for the first time
        if (!sessionPreferences.prefsProvider.value.contains("appInstallTimestamp")) {
            val saved = sessionPreferences.prefsProvider.value
                .edit()
                .putLong("appInstallTimestamp", System.currentTimeMillis())
                .commit()

            // commit writes synchronously. If it fails, the key stays absent, no install event is
            // sent now, and the next startup tries again.
            if (saved) {
                app.eventTracker.value.track(AnalyticsEvent("install"))
            }
        }

        app.adsRepository.value.start()

        app.eventTracker.value.start()

        // No dispatcher is passed here, so this task runs on the scope's own context.
        scope.launch(block = BraviriaStartTask(app))

        scope.launch(SdkDispatchers.startupDispatcher.value, block = BraviriaBackgroundTask(app))
    }
}
