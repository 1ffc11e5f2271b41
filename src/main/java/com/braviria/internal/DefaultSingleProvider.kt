/*
 * Koin definition that ignores its scope and parameters and returns a new OmidActivator on every
 * call.
 */
package com.braviria.internal

import org.koin.core.parameter.ParametersHolder as QueryParams
import org.koin.core.scope.Scope

internal object DefaultSingleProvider : (Scope, QueryParams) -> OmidActivator {
  override fun invoke(scope: Scope, params: QueryParams): OmidActivator = OmidActivator()
}
