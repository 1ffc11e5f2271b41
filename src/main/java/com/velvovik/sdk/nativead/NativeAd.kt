package com.velvovik.sdk.nativead

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import java.lang.ref.WeakReference

/** A native ad's content, which its network loaded. */
abstract class NativeAd {
    abstract fun destroy()
}

/**
 * The view a native ad is drawn in; [pendingAd] waits until the view is attached. The asset views
 * are what a network's renderer binds its ad to.
 */
class CASNativeView(context: Context) : FrameLayout(context) {
    @JvmField var nativeAd: NativeAd? = null
    /**
     * Weak, so the view never keeps a waiting ad alive.
     */
    @JvmField var pendingAd: WeakReference<*>? = null

    var headlineView: TextView? = null
    var bodyView: TextView? = null
    var callToActionView: TextView? = null
    var iconView: ImageView? = null
    var advertiserView: TextView? = null
    var storeView: TextView? = null
    var priceView: TextView? = null
    var starRatingView: View? = null
    var adLabelView: TextView? = null
    var reviewCountView: TextView? = null
    /** Containers whose first child is the network's media view and ad choices view. */
    var mediaView: ViewGroup? = null
    var adChoicesView: ViewGroup? = null

    /**
     * Only the headline, body, call to action and icon are clickable, in that order; unset ones
     * are skipped.
     */
    val clickableViews: ArrayList<View>
        get() = arrayListOf<View?>(headlineView, bodyView, callToActionView, iconView).filterNotNullTo(ArrayList())

    /** Puts the network's own ad view between this view and its content. */
    fun attachContainer(container: ViewGroup) {
        // Copied first because removeAllViews detaches them, and adding a view that still has a
        // parent throws.
        val children = (0 until childCount).map { getChildAt(it) }
        removeAllViews()
        children.forEach { container.addView(it) }
        // The container ends up the only child; a second call nests the first container inside the
        // new one.
        addView(container)
    }
}
