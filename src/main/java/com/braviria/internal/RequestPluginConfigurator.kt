/*
 * Sets each Ktor request to throw on non-2xx responses and to retry as HttpRetryConfigurer
 * configures.
 */
package com.braviria.internal

import io.ktor.client.plugins.expectSuccess
import io.ktor.client.plugins.retry

internal object RequestPluginConfigurator : (Any?) -> Unit {
  override fun invoke(p1: Any?) {
    val host = p1 as io.ktor.client.request.HttpRequestBuilder
    host.expectSuccess = true
    host.retry(HttpRetryConfigurer)
  }
}
