/* Stand-in for DT Exchange's ad request (an ad service's SDK, not served). */
package com.fyber.inneractive.sdk.external;

public class InneractiveAdRequest
{
    public final String spotId;

    public InneractiveAdRequest(String spotId) { this.spotId = spotId; }
}
