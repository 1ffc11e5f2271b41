/* Stand-in for DT Exchange's spot manager (an ad service's SDK, not served). */
package com.fyber.inneractive.sdk.external;

public final class InneractiveAdSpotManager
{
    private static final InneractiveAdSpotManager instance = new InneractiveAdSpotManager();

    public static InneractiveAdSpotManager get() { return instance; }

    public InneractiveAdSpot createSpot() { return new InneractiveAdSpot(); }
}
