/*
 * Availability check that always reports true, regardless of any runtime state.
 */
package com.braviria.internal

internal val MrgsAvailabilityCheck: () -> Boolean = { true }
