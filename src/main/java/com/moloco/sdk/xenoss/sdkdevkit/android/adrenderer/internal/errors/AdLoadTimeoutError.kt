/*
 * The mediation bridge's part of the moloco SDK: the load timeouts of a fullscreen ad, by creative type
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors

/**
 * One constant per CreativeType, in the same order as that enum.
 */
enum class AdLoadTimeoutError {
    VAST_FULLSCREEN_AD_LOAD_INTERNAL_TIMEOUT_ERROR,
    MRAID_FULLSCREEN_AD_LOAD_INTERNAL_TIMEOUT_ERROR,
    STATIC_FULLSCREEN_AD_LOAD_INTERNAL_TIMEOUT_ERROR
}
