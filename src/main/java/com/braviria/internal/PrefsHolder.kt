/*
 * Wraps a lazy SharedPreferences, created on the first access of its value.
 */
package com.braviria.internal

import android.content.SharedPreferences

internal class PrefsHolder(val prefsProvider: Lazy<SharedPreferences>)
