package com.braviria.internal

/**
 * Afid request error message
 */
internal val AfidRequestErrorMessage: () -> String =
    { "Couldn't request AFID" }
