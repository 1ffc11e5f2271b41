/*
 * Resolves DeviceInfo from the Koin root scope on each call, reaching Koin through the supplied
 * KoinComponent.
 */
package com.braviria.internal

import org.koin.core.component.KoinComponent

internal class DeviceInfoLazyProvider(
  val koinScope: KoinComponent,
) : () -> DeviceInfo {

  override fun invoke(): DeviceInfo {
    val scope = koinScope.getKoin().scopeRegistry.rootScope
    return scope.get()
  }
}
