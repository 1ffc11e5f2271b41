/*
 * Opens the app-private SharedPreferences named after the package plus "_preferences", so package
 * a.b uses a.b_preferences. invoke calls create again on every use, and Android returns the same
 * instance for the same name.
 */
package com.braviria.internal

import android.content.Context
import android.content.SharedPreferences

internal class PreferencesProvider(
    private val context: Context,
) : Function0<SharedPreferences> {

    companion object {
        fun create(context: Context): SharedPreferences {
            val name = "${context.packageName}_preferences"
            return context.getSharedPreferences(name, Context.MODE_PRIVATE)
        }
    }

    override fun invoke(): SharedPreferences {
        return create(context)
    }
}
