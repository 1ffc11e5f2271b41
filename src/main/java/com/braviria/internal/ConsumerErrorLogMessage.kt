package com.braviria.internal

/**
 * Log message for a consumer failure in onAdFailedLoad.
 */
internal val ConsumerErrorLogMessage: () -> String =
    { "onAdFailedLoad, consumer thrown exception" }
