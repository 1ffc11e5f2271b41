package com.moloco.sdk.internal.services.usertracker

/** Gives the identifier the SDK tracks this user under. */
interface UserTrackerService {
    /**
     * It suspends, so it can only be called from a coroutine.
     */
    suspend fun getIdentifier(): String
}
