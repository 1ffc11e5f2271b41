/*
 * The mediation bridge's part of the moloco SDK: the creative types of a fullscreen ad
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer

/**
 * Order matters: the entries of CreativeTypeSwitchMap follow these ordinals.
 */
enum class CreativeType { VAST, MRAID, STATIC }
