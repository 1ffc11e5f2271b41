package com.braviria.internal

import android.content.Context
import android.content.SharedPreferences
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Mode 0 is Context.MODE_PRIVATE; every caller of this factory shares the "braviria" file.
 */
object AppPreferencesFactory : (Scope, ParametersHolder) -> SharedPreferences {

  override fun invoke(scope: Scope, it: ParametersHolder): SharedPreferences {
    return scope.get<Context>().getSharedPreferences("braviria", Context.MODE_PRIVATE)
  }
}
