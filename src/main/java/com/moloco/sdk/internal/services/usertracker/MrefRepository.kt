/*
 * Persists a nullable mref string under a fixed key through the data store service.
 */
package com.moloco.sdk.internal.services.usertracker

import com.moloco.sdk.internal.services.DataStoreService

internal class MrefRepository(
    val dataStoreService: DataStoreService
) {
    suspend fun saveMref(mref: String?) {
        dataStoreService.insertData("com.moloco.sdk.mref", mref)
    }
}
