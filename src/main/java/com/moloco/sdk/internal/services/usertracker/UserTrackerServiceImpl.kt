/*
 * Returns a stable identifier by reading, from the preferences data store, the same key that
 * MrefRepository writes, and generating and saving a new ID when it is absent; one mutex covers
 * both steps.
 */
package com.moloco.sdk.internal.services.usertracker

import androidx.datastore.preferences.core.stringPreferencesKey
import com.moloco.sdk.internal.scheduling.IdGenerator
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class UserTrackerServiceImpl(
    private val idGenerator: IdGenerator,
    private val idRepository: MrefRepository
) : UserTrackerService {
    /**
     * Makes the read-then-save atomic, so concurrent first calls cannot each generate and store
     * different identifiers.
     */
    private val mutex = Mutex()
    
    override suspend fun getIdentifier(): String {
        mutex.withLock {
            // Reuse the stored identifier; otherwise create a new one and persist it
            val storedId = idRepository.dataStoreService.dataStore.data
                .map { it[stringPreferencesKey("com.moloco.sdk.mref")] }
                .first()
            return storedId ?: idGenerator.generateId().also { idRepository.saveMref(it) }
        }
    }
}
