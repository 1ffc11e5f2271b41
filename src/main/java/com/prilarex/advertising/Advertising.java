package com.prilarex.advertising;

import com.prilarex.adjust.AdjustAnalytics;
import com.prilarex.core.BlitzActivity;

/**
 * Sets up the analytics glue that is started with the activity.
 */
public class Advertising
{
    public static void initialize(BlitzActivity activity)
    {
        // Only analytics is started here; nothing else is set up.
        AdjustAnalytics.initialize(activity);
    }
}
