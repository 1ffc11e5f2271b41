/*
 * Builds a UserTrackerServiceImpl that pairs a freshly constructed IdGenerator with the
 * MrefRepository held by ServiceHolderJ as its id repository.
 */
package com.moloco.sdk.service_locator

import com.moloco.sdk.internal.scheduling.IdGenerator
import com.moloco.sdk.internal.services.usertracker.UserTrackerServiceImpl

private object UserTrackerWithSchedulerFactory : () -> UserTrackerServiceImpl {

    override fun invoke(): UserTrackerServiceImpl {
        return UserTrackerServiceImpl(
            idGenerator = IdGenerator(),
            idRepository = ServiceHolderJ.mrefRepository.value,
        )
    }
}
