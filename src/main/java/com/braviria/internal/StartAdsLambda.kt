/*
 * Runs prefetching. It processes existing ads, sends a "prefetch" request and reads the config
 * from the response. It then downloads each asset in parallel on the IO dispatcher and waits for
 * all downloads.
 */
package com.braviria.internal

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal class StartAdsLambda(
    private val owner: AdsPrefetcher
) {
    suspend operator fun invoke() {

        owner.processAds()
        coroutineScope {
            val request = ServerMessage("prefetch") {}
            val response = owner.restClient.send(request, DefaultSendOptions)
            val config = com.braviria.internal.ConfigLoader.fetchConfig(response)
            val remoteConfig = owner.config.remoteConfig
            // With no remote config, the retry count falls back to 2 and the timeout to 60000 ms.
            val maxRetries = remoteConfig?.let { it.prefetchFileRequestRetries.value } ?: 2
            val timeoutMillis = remoteConfig?.let { it.prefetchFileRequestTimeout.value } ?: 60000L
            config.assets.map { asset ->
                launch(SdkDispatchers.io.value) {
                    PrefetchDownloadJob(asset, owner, maxRetries, timeoutMillis).invoke()
                }
            }.forEach { it.join() }
        }
    }
}
