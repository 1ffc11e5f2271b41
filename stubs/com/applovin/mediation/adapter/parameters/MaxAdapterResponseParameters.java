/*
 * Stand-in for the parameters MAX hands an adapter's load and show: the network's placement id and
 * the bid response that won the auction.
 */
package com.applovin.mediation.adapter.parameters;

public class MaxAdapterResponseParameters
{
    private final String thirdPartyAdPlacementId;
    private final String bidResponse;

    public MaxAdapterResponseParameters(String thirdPartyAdPlacementId, String bidResponse)
    {
        this.thirdPartyAdPlacementId = thirdPartyAdPlacementId;
        this.bidResponse = bidResponse;
    }

    public String getThirdPartyAdPlacementId() { return thirdPartyAdPlacementId; }

    public String getBidResponse() { return bidResponse; }
}
