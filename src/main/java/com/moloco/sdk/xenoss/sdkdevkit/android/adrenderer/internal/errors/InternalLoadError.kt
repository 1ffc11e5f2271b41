/*
 * The mediation bridge's part of the moloco SDK: an internal error of an ad's load
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors

/**
 * JvmField exposes description to Java as a plain field, with no getter.
 */
class InternalLoadError(@JvmField val description: String)
