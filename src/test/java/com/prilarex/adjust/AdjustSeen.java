package com.prilarex.adjust;

import android.content.Context;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.OnDeviceIdsRead;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Adjust as a test sees it: what the app hands the served SDK is logged under "Adjust" instead of
 * being sent, and the ad id reader waits for the test to answer it.
 */
@Implements(Adjust.class)
public class AdjustSeen
{
    static OnDeviceIdsRead adIdReader;

    @Implementation
    protected static void onCreate(AdjustConfig config)
    {
        Log.i("Adjust", "onCreate appToken=" + config.appToken + " environment=" + config.environment);
    }

    @Implementation
    protected static void onResume()
    {
        Log.i("Adjust", "onResume");
    }

    @Implementation
    protected static void onPause()
    {
        Log.i("Adjust", "onPause");
    }

    @Implementation
    protected static void trackEvent(AdjustEvent event)
    {
        Log.i("Adjust", "trackEvent " + event.eventToken);
    }

    @Implementation
    protected static String getAdid()
    {
        return "adid-7";
    }

    @Implementation
    protected static void getGoogleAdId(Context context, OnDeviceIdsRead reader)
    {
        adIdReader = reader;
    }
}
