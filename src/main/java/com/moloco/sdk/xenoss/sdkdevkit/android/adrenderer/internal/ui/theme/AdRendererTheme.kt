package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable

/** The theme of the SDK's ad screens. */
@Composable
fun AdRendererTheme(content: @Composable () -> Unit) = MaterialTheme(content = content)
