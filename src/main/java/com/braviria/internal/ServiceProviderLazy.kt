/*
 * Looks up the SessionManager in the Koin root scope on every call, reaching Koin through the
 * supplied KoinComponent.
 */
package com.braviria.internal

import org.koin.core.component.KoinComponent

internal class ServiceProviderLazy(
  val koinScope: KoinComponent,
) : () -> SessionManager {

  override fun invoke(): SessionManager {
    val scope = koinScope.getKoin().scopeRegistry.rootScope
    return scope.get()
  }
}
