package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media

/** Why a media file could not be had. */
data class MediaError(val description: String)
