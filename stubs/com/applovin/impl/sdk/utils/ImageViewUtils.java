/* Stand-in for the AppLovin SDK's image helper (an ad SDK, not served): b shows a bitmap. */
package com.applovin.impl.sdk.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageViewUtils
{
    public static void b(ImageView view, Bitmap bitmap)
    {
        view.setImageBitmap(bitmap);
    }
}
