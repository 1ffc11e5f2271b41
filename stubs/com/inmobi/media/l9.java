/*
 * Stand-in for an InMobi SDK internal (shrunk name): its OMID session step, which the stand-in
 * only logs (there is no measurement here).
 */
package com.inmobi.media;

import com.inmobi.commons.core.configs.AdConfig;

public final class l9
{
    public static void a(AdConfig.OmidConfig config, int what, W8 context, int delayMillis)
    {
        android.util.Log.d("InMobi", "OMID step " + what + " after " + delayMillis + " ms");
    }
}
