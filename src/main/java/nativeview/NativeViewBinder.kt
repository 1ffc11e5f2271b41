package nativeview

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import api.AdSize
import com.velvovik.mediation.NativeAdBase
import com.velvovik.sdk.nativead.CASNativeView

/** Fills the view with the native ad's assets: title, body, media and call to action. */
fun CASNativeView.applyNativeAd(ad: NativeAdBase, size: AdSize) {
    removeAllViews()
    val column = LinearLayout(context)
    column.orientation = LinearLayout.VERTICAL
    ad.title?.let { column.addView(TextView(context).apply { text = it }) }
    ad.body?.let { column.addView(TextView(context).apply { text = it }) }
    if (size.height >= 250) ad.createImageView(context)?.let { column.addView(it) }
    ad.callToAction?.let { column.addView(Button(context).apply { text = it }) }
    addView(column, size.widthPixels(context), android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
    ad.prepareView(this)
}
