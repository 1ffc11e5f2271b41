/* Stand-in for DT Exchange's fullscreen controller (an ad service's SDK, not served): a shown ad makes its impression. */
package com.fyber.inneractive.sdk.external;

import android.app.Activity;

public class InneractiveFullscreenUnitController extends InneractiveUnitController<InneractiveFullscreenAdEventsListenerWithImpressionData>
{
    public void addContentController(InneractiveFullscreenVideoContentController controller) {}

    /**
     * The listener is ignored here, so no reward is ever reported, unlike the SDK.
     */
    public void setRewardedListener(InneractiveFullScreenAdRewardedListener listener) {}

    public void show(Activity activity)
    {
        if (getEventsListener() != null) getEventsListener().onAdImpression(spot, new ImpressionData());
    }
}
