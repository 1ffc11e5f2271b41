/* Stand-in for Mintegral's campaign (an ad service's SDK, not served): a native ad's assets. */
package com.mbridge.msdk.out;

import android.graphics.drawable.Drawable;

public class Campaign
{
    /**
     * Fixed texts and figures here, unlike Mintegral, which gives the served ad's own.
     */
    public String getAppName() { return "Mintegral ad"; }

    public String getAppDesc() { return "An ad of Mintegral"; }

    public String getAdCall() { return "Install"; }

    public double getRating() { return 4.5; }

    public long getNumberRating() { return 25400; }

    public Drawable getIconDrawable() { return null; }

    public String getIconUrl() { return null; }

    public Drawable getBigDrawable() { return null; }

    public String getImageUrl() { return null; }

    public String getPackageName() { return null; }
}
