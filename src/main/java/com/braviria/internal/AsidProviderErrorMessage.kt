package com.braviria.internal

/**
 * Asid provider creation error message
 */
internal val AsidProviderErrorMessage: () -> String = { "Couldn't create asid provider" }
