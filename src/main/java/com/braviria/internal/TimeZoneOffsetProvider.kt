/*
 * Formats the default zone's current offset, daylight saving included, as a sign plus hours and
 * minutes, such as +0530.
 */
package com.braviria.internal

import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

/**
 * Time zone offset provider.
 */
internal val TimeZoneOffsetProvider:
    () -> String
    get() = {
        with(TimeZone.getDefault().getOffset(Date().time) / 1000 / 60) {
            val absoluteOffset = abs(this / 60)
            // Both parts are made positive so the sign appears once: -210 minutes gives 3 and 30,
            // printed as -0330.
            val remainder = abs(rem(60))

            "%s%02d%02d".format(
                Locale.ENGLISH,
                if (this >= 0) "+" else "-",
                absoluteOffset,
                remainder
            )
        }
    }
