/* Stand-in for DT Exchange's SDK entry (an ad service's SDK, not served): initialisation completes at once; [fill] is a test's switch. */
package com.fyber.inneractive.sdk.external;

import android.content.Context;

public final class InneractiveAdManager
{
    public static volatile boolean fill;
    private static boolean initialized;

    public static String getVersion() { return "8.3.1"; }

    public static boolean isInitialized() { return initialized; }

    public static void initialize(Context context, String appId, Runnable listener)
    {
        initialized = appId != null && !appId.isEmpty();
        listener.run();
    }
}
