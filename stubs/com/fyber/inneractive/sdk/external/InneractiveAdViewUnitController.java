/* Stand-in for DT Exchange's banner controller (an ad service's SDK, not served): a bound view shows the ad at once. */
package com.fyber.inneractive.sdk.external;

import android.view.ViewGroup;

public class InneractiveAdViewUnitController extends InneractiveUnitController<InneractiveAdViewEventsListenerWithImpressionData>
{
    public void bindView(ViewGroup view)
    {
        if (getEventsListener() != null) getEventsListener().onAdImpression(spot, new ImpressionData());
    }
}
