/* Stand-in for the AppLovin SDK's banner view (an ad service's SDK): a rendered ad shows at once. */
package com.applovin.adview;

import android.content.Context;
import android.widget.FrameLayout;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinAdView extends FrameLayout
{
    public AppLovinAdView(AppLovinSdk sdk, AppLovinAdSize size, Context context) { super(context); }

    public void setAdClickListener(AppLovinAdClickListener listener) {}

    /**
     * Shows nothing in this stub; AppLovin's view displays the rendered ad.
     */
    public void renderAd(AppLovinAd ad) {}

    public void pause() {}

    public void resume() {}

    public void destroy() {}
}
