/*
 * FrameLayout with a public ComposeView field that the constructor leaves null until a caller
 * assigns it.
 */
package com.moloco.sdk.internal.publisher.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.compose.ui.platform.ComposeView;

public final class ComposeNativeAdView extends FrameLayout {
    public ComposeView composeView;

    public ComposeNativeAdView(Context context) {
        super(context);
    }
}
