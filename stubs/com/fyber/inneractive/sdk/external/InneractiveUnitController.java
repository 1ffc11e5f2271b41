/* Stand-in for DT Exchange's unit controllers (an ad service's SDK, not served): what a spot shows. */
package com.fyber.inneractive.sdk.external;

public abstract class InneractiveUnitController<L>
{
    public static class AdDisplayError extends Exception
    {
        public AdDisplayError(String message) { super(message); }
    }

    InneractiveAdSpot spot;
    private L eventsListener;

    public L getEventsListener() { return eventsListener; }

    public void setEventsListener(L listener) { eventsListener = listener; }
}
