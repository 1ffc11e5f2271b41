/*
 * The mediation bridge's part of the moloco SDK: the listener of a fullscreen ad's load
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2

interface c_2 {
    fun a()
    fun a(internalError: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.c_2)
    fun g(timeoutError: a_2)
}
