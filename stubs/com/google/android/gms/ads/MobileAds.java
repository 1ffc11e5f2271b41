/*
 * Stand-in for the Google Mobile Ads SDK (AdMob, an ad service's SDK, not served): initialisation
 * completes at once; the ad service fills a load only when a test sets [fill], else answers with
 * ERROR_CODE_NO_FILL; loads answer on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MobileAds
{
    public static volatile boolean fill;

    public static String getVersion() { return "23.6.0"; }

    /**
     * Runs the listener at once; the SDK reports completion later with an InitializationStatus.
     */
    public static void initialize(Context context, Runnable listener) { listener.run(); }

    /** Runs the load's answer on the main thread: [filled] when the ad service has an ad, else [failed] with no fill. */
    public static void answer(Runnable filled, java.util.function.Consumer<LoadAdError> failed)
    {
        boolean fills = fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fills) filled.run();
            else failed.accept(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill."));
        });
    }
}
