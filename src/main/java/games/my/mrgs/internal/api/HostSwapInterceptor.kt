/*
 * Rewrites each outgoing request to the host chosen by HostProvider and reports DNS failures back
 * to it. intercept picks the target authority. proceed runs the chain and passes any
 * UnknownHostException to the provider before rethrowing it, so the failing request still fails
 * but later requests go to the next host.
 */
package games.my.mrgs.internal.api

import android.net.Uri
import games.my.mrgs.MRGSLog
import java.net.UnknownHostException

internal class HostSwapInterceptor(val provider: HostProvider = HostProvider.instance) : Interceptor {

    /**
     * The exception is rethrown after reporting, so this request is not retried.
     */
    private fun proceed(chain: Interceptor.Chain, request: HttpRequest): HttpResponse {
        try {
            return chain.proceed(request)
        } catch (e: UnknownHostException) {
            provider.onHandle(request.url.toString(), e)
            throw e
        }
    }

    override fun intercept(chain: Interceptor.Chain?): HttpResponse {
        if (chain == null) {
            throw NullPointerException("Chain is null")
        }

        val request = chain.request()
        // When the provider is disabled, requests pass through unchanged.
        if (!provider.isEnabled) {
            return chain.proceed(chain.request())
        }

        val host = request.url.host
        var currentHost = provider.currentHost
        val currentApiHost = provider.currentApiHost

        // requests to any other host are redirected to the current host
        if (host != currentHost && host != currentApiHost) {
            // api hosts are redirected to the current api host
            if (ApiUtils.isApiHost(host)) {
                currentHost = currentApiHost
            }

            // If the rewrite fails, the request is sent to its original host.
            val newUrl = try {
                Uri.parse(request.url().toString()).buildUpon().authority(currentHost).build().toString()
            } catch (e: Exception) {
                MRGSLog.error("HostSwap couldn't change host $host to $currentHost")
                return proceed(chain, request)
            }
            return proceed(chain, request.newBuilder().url(newUrl).build())
        }
        return proceed(chain, request)
    }
}
