package com.moloco.sdk.internal.services

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

/** The SDK's preferences, kept in a DataStore. */
class DataStoreService(val dataStore: DataStore<Preferences>) {
    /** Stores [value] under [key]; null removes the key. */
    suspend fun insertData(key: String, value: String?) {
        // edit applies the change in one transaction and returns once it is written.
        dataStore.edit { if (value == null) it.remove(stringPreferencesKey(key)) else it[stringPreferencesKey(key)] = value }
    }
}
