package com.braviria.internal

import io.ktor.client.plugins.B_2

/**
 * Zero delay provider.
 */
internal val ZeroDelayProvider:
    B_2.(Int) -> Long
    get() = { 0L }
