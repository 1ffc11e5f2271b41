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
    val qualifier = null
      val contextObj: Context = scope.get(Context::class, qualifier)
      val mode = 0
      return contextObj.getSharedPreferences("braviria", mode)
  }
}
