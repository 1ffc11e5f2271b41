/*
 * Stand-in for Mintegral (an ad service's SDK, not served): initialisation completes at once; the
 * ad service bids [bidPrice] and has an ad only when a test sets [fill]; loads answer on the main
 * thread, else with "No fill". Win and loss notices are logged under the tag "Mintegral".
 */
package com.mbridge.msdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MBridgeSDK
{
    public static volatile boolean fill;
    public static volatile double bidPrice;
    private static boolean initialized;

    public static String getVersion() { return "16.8.51"; }

    public static boolean isInitialized() { return initialized; }

    public static void init(Context context, String appId, String appKey, Runnable listener)
    {
        initialized = appId != null && !appId.isEmpty();
        listener.run();
    }

    /** Runs the answer on the main thread: [filled] when the ad service has an ad, else [empty]. */
    public static void answer(Runnable filled, Runnable empty)
    {
        boolean fills = fill && initialized;
        new Handler(Looper.getMainLooper()).post(fills ? filled : empty);
    }
}
