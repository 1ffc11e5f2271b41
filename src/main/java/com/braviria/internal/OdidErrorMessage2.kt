/*
 * Supplies the fixed log text used when the ODID request fails.
 */
package com.braviria.internal

internal object OdidErrorMessage2 : () -> String { override fun invoke(): String = "Couldn't request ODID" }
