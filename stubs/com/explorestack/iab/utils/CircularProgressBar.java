/*
 * Stand-in for Explorestack IAB's circular progress bar (an ad SDK, not served): a plain view.
 */
package com.explorestack.iab.utils;

import android.content.Context;
import android.view.View;

public class CircularProgressBar extends View
{
    public CircularProgressBar(Context context)
    {
        super(context);
    }
}
