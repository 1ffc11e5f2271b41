package com.moloco.sdk.service_locator

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.moloco.sdk.internal.services.DataStoreService

import kotlinx.coroutines.C_2
import kotlinx.coroutines.L_2

/**
 * Builds the preferences store with no corruption handler and no migrations. Its file comes from
 * PreferencesDataStoreFactory.
 */
private object PreferencesRepositoryFactory : () -> DataStoreService {

    override fun invoke(): DataStoreService {
        val produceFile = PreferencesDataStoreFactory()
        val dataStore = PreferenceDataStoreFactory.create(
            null,
            emptyList(),
            C_2.c( L_2.c + C_2.f()),
            produceFile
        )
        return DataStoreService(dataStore = dataStore)
    }
}
