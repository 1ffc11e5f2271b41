/* Stand-in for the Google Mobile Ads native media content (an ad service's SDK, not served). */
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public interface MediaContent
{
    float getAspectRatio();

    boolean hasVideoContent();

    Drawable getMainImage();
}
