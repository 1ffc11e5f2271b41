/*
 * Creates a DataStoreService over a Preferences DataStore whose backing file is produced by
 * PreferencesDataStoreFactory.
 */
package com.moloco.sdk.service_locator

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.moloco.sdk.internal.services.DataStoreService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.L_2
import kotlinx.coroutines.SupervisorJob

private object PreferencesRepositoryFactory : () -> DataStoreService {

    override fun invoke(): DataStoreService {
        val produceFile = PreferencesDataStoreFactory()
        // The arguments are, in order: no corruption handler, no migrations, a scope combining
        // L_2.c with a SupervisorJob, and the file producer. The SupervisorJob stops one failed
        // child from cancelling the whole scope.
        val dataStore = PreferenceDataStoreFactory.create(
            null,
            emptyList(),
            CoroutineScope( L_2.c + SupervisorJob()),
            produceFile
        )
        return DataStoreService(dataStore = dataStore)
    }
}
