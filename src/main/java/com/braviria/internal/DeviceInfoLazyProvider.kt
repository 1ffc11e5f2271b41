package com.braviria.internal

import org.koin.core.component.KoinComponent

/**
 * Resolves from the Koin root scope on every call; nothing is cached here.
 */
internal class DeviceInfoLazyProvider(
  val koinScope: KoinComponent,
) : () -> DeviceInfo2 {

  override fun invoke(): DeviceInfo2 {
    val scope = koinScope.getKoin().scopeRegistry.rootScope
    return scope.get()
  }
}
