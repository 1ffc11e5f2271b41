package com.velvovik.sdk.nativead

import android.content.Context
import android.widget.FrameLayout
import java.lang.ref.WeakReference

/** A native ad's content, which its network loaded. */
abstract class NativeAd {
    abstract fun destroy()
}

/** The view a native ad is drawn in; [pendingAd] waits until the view is attached. */
class CASNativeView(context: Context) : FrameLayout(context) {
    @JvmField var nativeAd: NativeAd? = null
    @JvmField var pendingAd: WeakReference<*>? = null
}
