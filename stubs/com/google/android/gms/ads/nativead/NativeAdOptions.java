/* Stand-in for the Google Mobile Ads native ad options (an ad service's SDK, not served). */
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

public class NativeAdOptions
{
    public static final int ADCHOICES_TOP_RIGHT = 1;

    public static class Builder
    {
        public Builder setVideoOptions(VideoOptions options) { return this; }

        public Builder setAdChoicesPlacement(int placement) { return this; }

        public Builder setRequestMultipleImages(boolean multiple) { return this; }

        public NativeAdOptions build() { return new NativeAdOptions(); }
    }
}
