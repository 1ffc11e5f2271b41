/*
 * Rebuilds the native ad view as one vertical column holding only the assets the ad provides. It
 * records each asset's view in the matching slot of the view, then lets the ad wire itself to the
 * filled view.
 */
package nativeview

import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import api.AdSize
import com.velvovik.mediation.NativeAdBase
import com.velvovik.sdk.nativead.CASNativeView

/** Fills the view with the native ad's assets: title, body, media and call to action. */
fun CASNativeView.applyNativeAd(ad: NativeAdBase, size: AdSize) {
    // Clears the views of an earlier ad, so a reused view shows a single column.
    removeAllViews()
    val column = LinearLayout(context)
    column.orientation = LinearLayout.VERTICAL
    headlineView = ad.title?.let { TextView(context).apply { text = it; column.addView(this) } }
    bodyView = ad.body?.let { TextView(context).apply { text = it; column.addView(this) } }
    // Media is added only for a height of at least 250; a 50-high size leaves mediaView null.
    mediaView = if (size.height >= 250) ad.createImageView(context)?.let { FrameLayout(context).apply { addView(it); column.addView(this) } } else null
    callToActionView = ad.callToAction?.let { Button(context).apply { text = it; column.addView(this) } }
    adChoicesView = ad.createNativeView(context)?.let { FrameLayout(context).apply { addView(it); column.addView(this) } }
    addView(column, size.widthPixels(context), android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
    // Runs last, once every asset view is set and attached.
    ad.prepareView(this)
}
