/*
 * Supplies the log message for a failed system volume read.
 */
package com.braviria.internal

internal class SystemVolumeErrorMessage : () -> String {
  override fun invoke(): String = "Couldn't get system volume"
}
