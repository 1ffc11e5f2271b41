package com.moloco.sdk.internal

/** How the SDK's initialization ended. */
sealed class InitStatus

object InitStatusSuccess : InitStatus()

/**
 * The code is nullable, so a failure may carry none.
 */
class InitStatusFailure(val errorCode: Int?) : InitStatus()
