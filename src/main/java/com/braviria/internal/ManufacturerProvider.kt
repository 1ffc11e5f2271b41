/*
 * Yields only the device manufacturer string reported by the platform.
 */
package com.braviria.internal

import android.os.Build

internal object ManufacturerProvider : () -> String { override fun invoke(): String = Build.MANUFACTURER }
