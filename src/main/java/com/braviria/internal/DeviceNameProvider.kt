/*
 * Yields the device manufacturer and model joined by one space.
 */
package com.braviria.internal

import android.os.Build

internal object DeviceNameProvider : () -> String { override fun invoke(): String = "${Build.MANUFACTURER} ${Build.MODEL}" }
