/*
 * Builds on demand a log message naming the storage file that couldn't be prepared.
 */
package com.braviria.internal

import java.io.File

internal class StorageFileErrorMessage(
  val file: File,
) : () -> String {
  override fun invoke(): String = "Couldn't prepare storage file $file"
}
