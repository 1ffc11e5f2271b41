package com.braviria.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal class BidLoadingLambda(val owner: ConfigManager) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // First, apply the cached remote config, if any
            withContext(AdScheduler.dispatcher.value, LoadRemoteConfigLambda(owner.storage))
                ?.also {
                    // The cached config is emitted before the network call, so collectors get a
                    // value early. The fresh config is emitted again after it arrives.
                    owner.config.remoteConfig = it
                    owner.mutableEvents.emit(owner.config)
                }

            // Now, fetch fresh config from server
            val httpResult = RequestBuilderAction(ConfigRequestBuilder, "config").let { builder ->
                val jb = HttpRequestConfig()
                // The builder fills jb before ServerMessage is built from it.
                builder(jb)
                ServerMessage(jb)
            }.let { owner.restClient.send(it, RequestPluginConfigurator) }
            val adResponse = JsonResponseParser.parseResponse(httpResult)
            val freshRemoteConfig = adResponse.remoteConfig
            // Set remote config in main config
            owner.config.remoteConfig = freshRemoteConfig
            // Persist fresh remote config and deliver update
            withContext(AdScheduler.dispatcher.value, SaveRemoteConfigLambda(freshRemoteConfig, owner.storage))
            owner.mutableEvents.emit(owner.config)
        } catch (ex: Exception) {
            LogChannel.CORE.log(ex, RemoteConfigErrorMessage)
            // Emit the current config if nothing has been emitted yet
            if (owner.mutableEvents.replayCache.isEmpty()) {
                // If the cached config was already emitted and sits in the replay cache, this is
                // skipped, which avoids a duplicate emission.
                owner.mutableEvents.emit(owner.config)
            }
        }
    }
}
