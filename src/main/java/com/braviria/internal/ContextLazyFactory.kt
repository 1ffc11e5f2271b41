package com.braviria.internal

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ContextLazyFactory : (Scope, ParametersHolder) -> Lazy<*> {

  override fun invoke(scope: Scope, it: ParametersHolder): Lazy<*> {
    // Context is resolved now; BraviriaPrefsProvider runs only when the Lazy is first read.
    val contextObj: Context = scope.get()
    return lazy(BraviriaPrefsProvider(contextObj))
  }
}
