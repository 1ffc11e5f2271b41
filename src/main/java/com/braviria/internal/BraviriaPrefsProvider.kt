package com.braviria.internal

import android.content.Context
import android.content.SharedPreferences

/**
 * Typed as Function0<Any?> but returns SharedPreferences; each call asks the Context for the file
 * again.
 */
internal class BraviriaPrefsProvider(private val context: Context) : Function0<Any?> {
    /**
     * Private mode keeps the "braviria" file accessible only to this app.
     */
    override fun invoke(): SharedPreferences = context.getSharedPreferences("braviria", Context.MODE_PRIVATE)
}
