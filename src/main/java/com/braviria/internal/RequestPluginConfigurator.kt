package com.braviria.internal

internal object RequestPluginConfigurator : (Any?) -> Unit {
  override fun invoke(p1: Any?) {
    // Any argument that is not this request builder type throws ClassCastException.
    val host = p1 as io.ktor.client.request.a_2
    host.f.e(io.ktor.client.plugins.o_2.b, true)
    io.ktor.client.plugins.G_2.a(host, HttpRetryConfigurer)
  }
}
