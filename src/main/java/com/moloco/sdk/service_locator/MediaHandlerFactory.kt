/*
 * Produces a MediaSource by asking ServiceHolderB's remote config service for the MediaSource
 * config under MediaSourceKey.DEFAULT, rather than constructing one directly.
 */
package com.moloco.sdk.service_locator

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaSource
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaSourceKey

private object MediaHandlerFactory  : () -> MediaSource {

    override fun invoke(): MediaSource {
        return ServiceHolderB.remoteConfigService.value.getConfig(MediaSource::class.java, MediaSourceKey.DEFAULT)
    }
}
