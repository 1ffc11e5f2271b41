/*
 * Stand-in for InMobi (an ad service's SDK, not served): initialisation completes at once; the ad
 * service has an ad only when a test sets [fill], then with a bid of [bidPrice]; loads and
 * preloads answer on the main thread, else with NO_FILL.
 */
package com.inmobi.sdk;

import android.content.Context;

public final class InMobiSdk
{
    public static volatile boolean fill;
    public static volatile double bidPrice;
    private static boolean initialized;

    public static String getVersion() { return "10.7.8"; }

    public static boolean isSDKInitialized() { return initialized; }

    public static void init(Context context, String accountId, Runnable listener)
    {
        initialized = accountId != null && !accountId.isEmpty();
        listener.run();
    }
}
