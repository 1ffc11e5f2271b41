/* Stand-in for the Google Mobile Ads native ad loader (an ad service's SDK, not served): a load answers like MobileAds' loads, a filled one with a native ad that carries no assets. */
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader
{
    private final Builder builder;

    private AdLoader(Builder builder) { this.builder = builder; }

    public void loadAd(AdRequest request)
    {
        MobileAds.answer(() -> builder.nativeListener.onNativeAdLoaded(new NativeAd(new ResponseInfo("admob-" + builder.adUnitId))),
            error -> builder.adListener.onAdFailedToLoad(error));
    }

    public static class Builder
    {
        final String adUnitId;
        NativeAd.OnNativeAdLoadedListener nativeListener;
        AdListener adListener;

        public Builder(Context context, String adUnitId) { this.adUnitId = adUnitId; }

        /**
         * The options are ignored here; the SDK applies them to the loaded ads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) { return this; }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener)
        {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener)
        {
            adListener = listener;
            return this;
        }

        public AdLoader build() { return new AdLoader(this); }
    }
}
