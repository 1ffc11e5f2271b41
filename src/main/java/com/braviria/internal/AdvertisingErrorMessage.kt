/*
 * Supplies the fixed log text used when advertising fails to load.
 */
package com.braviria.internal

internal object AdvertisingErrorMessage : () -> String { override fun invoke(): String = "Couldn't load advertising" }
