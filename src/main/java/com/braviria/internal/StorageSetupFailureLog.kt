/*
 * Lazy log message that TempFileCleaner passes when resolving or listing the storage directory
 * fails.
 */
package com.braviria.internal

internal val StorageSetupFailureLog: () -> String = { "Couldn't prepare storage" }
