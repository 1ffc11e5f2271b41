package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream

import kotlinx.coroutines.flow.Flow

/** Status of a media file's download. */
internal abstract class StreamState

/** How much of a media file has been downloaded. */
internal data class DownloadProgress(val bytesDownloaded: Long, val totalBytes: Long)

/** Gives a download's current status and its updates. */
internal interface StreamStatusProvider {
    /**
     * Collect this for updates; read state for the status at one moment.
     */
    val streamStatusFlow: Flow<StreamState>
    val state: StreamState
}
