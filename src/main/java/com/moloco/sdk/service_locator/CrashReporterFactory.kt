/*
 * Builds a CrashReporterImpl around V_2, which receives two arguments: y_2.a applied to a new
 * CrashFilter, and an ActivityContextService built from ServiceHolderG's context and the
 * persistent transport.
 */
package com.moloco.sdk.service_locator

import androidx.compose.runtime.V_2
import com.moloco.sdk.internal.error.crash.CrashReporterImpl
import com.moloco.sdk.internal.error.crash.filters.CrashFilter
import reporting.ActivityContextService

import kotlin.collections.y_2

private object CrashReporterFactory : () -> CrashReporterImpl {

    override fun invoke(): CrashReporterImpl {
        return CrashReporterImpl(
            V_2(
                y_2.a(CrashFilter()),
                ActivityContextService(
                    ServiceHolderG.context(),
                    PersistentTransportHolder.persistentTransport.value
                )
            )
        )
    }
}
