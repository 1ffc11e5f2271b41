/* Stand-in for the Google Mobile Ads media view (an ad service's SDK, not served): it shows the media's main image. */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.google.android.gms.ads.MediaContent;

public class MediaView extends FrameLayout
{
    public MediaView(Context context) { super(context); }

    /**
     * Shows only the main image; the SDK's view also plays video.
     */
    public void setMediaContent(MediaContent content)
    {
        removeAllViews();
        ImageView image = new ImageView(getContext());
        image.setImageDrawable(content.getMainImage());
        addView(image);
    }
}
