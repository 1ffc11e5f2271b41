/* Stand-in for the Google Mobile Ads video options (an ad service's SDK, not served): the stand-in plays no video. */
package com.google.android.gms.ads;

public class VideoOptions
{
    public static class Builder
    {
        public Builder setStartMuted(boolean muted) { return this; }

        public VideoOptions build() { return new VideoOptions(); }
    }
}
