package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors

/** Why a rendered ad could not be shown. */
class InternalShowError(val description: String)
