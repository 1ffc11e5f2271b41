/* Stand-in for the AppLovin SDK's fullscreen activity (an ad service's SDK): the class the adapter names as the SDK's. */
package com.applovin.adview;

import android.app.Activity;

public class AppLovinFullscreenActivity extends Activity
{
}
