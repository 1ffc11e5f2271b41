/*
 * Ad event in the NATIVE category exposing its error as the public AptError type.
 */
package com.braviria.internal

import com.braviria.ads.AptError

internal class NativeErrorEvent(
    error: InternalAptError,
    flags: FlagSet?,
) : AdEvent(EventCategory.NATIVE, flags) {
    val error: AptError = error
}
