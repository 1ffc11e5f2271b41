/* Stand-in for the Google Mobile Ads native ad view (an ad service's SDK, not served): the container that holds the asset views; binding an ad tracks nothing. */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout
{
    public View headlineView, bodyView, callToActionView, iconView, advertiserView, storeView, priceView,
        starRatingView, imageView;
    public AdChoicesView adChoicesView;
    public MediaView mediaView;

    public NativeAdView(Context context) { super(context); }

    /**
     * Does nothing here; the SDK binds the ad to its views and tracks clicks.
     */
    public void setNativeAd(NativeAd ad) {}
}
