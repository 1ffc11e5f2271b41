/*
 * Supplies a constant log message for a failed remote config restore.
 */
package com.braviria.internal

internal object RemoteConfigRestoreErrorLog : () -> String {

    override fun invoke(): String =
        "Restore remote config failed, cause: "
}
