/*
 * Supplies the fixed log text used when reading the system volume fails.
 */
package com.braviria.internal

internal object VolumeErrorMessage : () -> String { override fun invoke(): String = "Couldn't get system volume" }
