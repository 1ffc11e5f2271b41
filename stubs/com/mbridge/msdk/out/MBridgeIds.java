/* Stand-in for Mintegral's ad ids (an ad service's SDK, not served): placement, unit and the won bid's token. */
package com.mbridge.msdk.out;

public class MBridgeIds implements java.io.Serializable
{
    private final String placementId;
    private final String unitId;
    private String bidToken;

    public MBridgeIds(String placementId, String unitId, String bidToken)
    {
        this.placementId = placementId;
        this.unitId = unitId;
        this.bidToken = bidToken;
    }

    public String getPlacementId() { return placementId; }

    public String getUnitId() { return unitId; }

    public String getBidToken() { return bidToken; }

    public void setBidToken(String bidToken) { this.bidToken = bidToken; }
}
