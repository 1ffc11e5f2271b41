/*
 * Stand-in for Explorestack IAB's default VAST media picker (an ad SDK, not served; shrunk name):
 * it aims at the area of the device's screen.
 */
package com.explorestack.iab.vast.processor;

import android.content.Context;
import android.util.DisplayMetrics;

public class a_2
{
    public final int area;

    public a_2(Context context)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        area = metrics.widthPixels * metrics.heightPixels;
    }

    /** The screen area, in pixels, that media files are compared to. */
    public static int a(a_2 picker)
    {
        return picker.area;
    }
}
