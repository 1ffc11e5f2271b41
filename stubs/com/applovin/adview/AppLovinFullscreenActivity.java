/* Stand-in for the AppLovin SDK's fullscreen activity (an ad service's SDK): the class the adapter names as the SDK's. */
package com.applovin.adview;

import android.app.Activity;

public class AppLovinFullscreenActivity extends Activity
{
    /** a: the posted close; b: the posted countdown tick, with the milliseconds left. */
    public long millisLeft;

    public static void a(AppLovinFullscreenActivity activity)
    {
        activity.finish();
    }

    public static void b(AppLovinFullscreenActivity activity, Long millis)
    {
        activity.millisLeft = millis;
    }
}
