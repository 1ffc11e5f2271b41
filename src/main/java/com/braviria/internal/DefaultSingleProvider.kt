package com.braviria.internal

import o5.QueryParams
import org.koin.core.scope.Scope

/**
 * Scope and params are ignored; every call builds a new OmidActivator.
 */
public object DefaultSingleProvider : (Scope, QueryParams) -> OmidActivator {
  override fun invoke(scope: Scope, params: QueryParams): OmidActivator = OmidActivator()
}
