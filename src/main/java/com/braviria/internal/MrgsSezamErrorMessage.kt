/*
 * Supplies a fixed error message text, built only when invoked.
 */
package com.braviria.internal

internal val MrgsSezamErrorMessage: () -> String = { "Couldn't get MRGS sezam user id" }
