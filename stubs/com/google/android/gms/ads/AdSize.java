/* Stand-in for the Google Mobile Ads banner size in dp (an ad service's SDK, not served). */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize
{
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize LEADERBOARD = new AdSize(728, 90);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    public final int width;
    public final int height;

    public AdSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    /**
     * Height is width*50/320 here (360 gives 56); the SDK derives it per device.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) { return new AdSize(width, width * 50 / 320); }

    public static AdSize getInlineAdaptiveBannerAdSize(int width, int maxHeight) { return new AdSize(width, maxHeight); }
}
