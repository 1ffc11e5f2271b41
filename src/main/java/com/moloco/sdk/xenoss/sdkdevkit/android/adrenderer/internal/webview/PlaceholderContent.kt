/*
 * Composable lambda that emits nothing, for use as empty placeholder content.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import androidx.compose.runtime.Composable

private class PlaceholderContent : @Composable () -> Unit {
    @Composable
    override fun invoke() = Unit
}
