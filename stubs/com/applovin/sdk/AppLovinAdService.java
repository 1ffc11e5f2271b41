/* Stand-in for the AppLovin SDK's ad service (an ad service's SDK): a load answers on the main thread, filled when a test set [fill], else with 204 (no fill). */
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService
{
    public static volatile boolean fill;

    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) { answer(listener); }

    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) { answer(listener); }

    static void answer(AppLovinAdLoadListener listener)
    {
        boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (filled) listener.adReceived(new AppLovinAd() {});
            else listener.failedToReceiveAd(204);
        });
    }
}
