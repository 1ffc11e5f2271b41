/*
 * Bundles the request transport, event builder and event config that the foreground and background
 * recorders read through one shared object.
 */
package com.moloco.sdk.internal.services.analytics

import com.moloco.sdk.internal.services.events.CustomUserEventBuilderServiceImpl
import com.moloco.sdk.internal.services.events.EventConfig
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentHttpRequest

/**
 * Public vals are read directly by both recorders.
 */
internal class AnalyticsServiceImpl(
    val persistentHttpRequest: PersistentHttpRequest,
    val customUserEventBuilderService: CustomUserEventBuilderServiceImpl,
    val configService: EventConfig,
)
