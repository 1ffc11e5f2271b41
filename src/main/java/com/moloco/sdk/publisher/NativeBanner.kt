package com.moloco.sdk.publisher

import android.content.Context
import android.widget.FrameLayout

/** A native ad shown in a view of its own. */
abstract class NativeBanner(context: Context) : FrameLayout(context), AdLoad {
    abstract val nativeAdOrtbRequestRequirements: NativeAdOrtbRequestRequirements.Requirements
    abstract var adShowListener: BannerAdShowListener?
    abstract fun destroy()
}
