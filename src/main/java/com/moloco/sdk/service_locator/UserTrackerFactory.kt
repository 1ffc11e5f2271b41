/*
 * Creates an MrefRepository on top of the DataStoreService held by ServiceHolderI, which is read
 * at invoke time.
 */
package com.moloco.sdk.service_locator

import com.moloco.sdk.internal.services.usertracker.MrefRepository

private object UserTrackerFactory : () -> MrefRepository {

    override fun invoke(): MrefRepository {
        return MrefRepository(
            dataStoreService = ServiceHolderI.dataStoreService.value,
        )
    }
}
