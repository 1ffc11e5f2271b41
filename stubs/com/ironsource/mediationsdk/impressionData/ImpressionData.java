/* Stand-in for ironSource's impression data (an ad service's SDK, not served). */
package com.ironsource.mediationsdk.impressionData;

public class ImpressionData
{
    public final String adUnit;
    public final String adNetwork;
    public final Double revenue;

    public ImpressionData(String adUnit, String adNetwork, Double revenue)
    {
        this.adUnit = adUnit;
        this.adNetwork = adNetwork;
        this.revenue = revenue;
    }

    public String getAdUnit() { return adUnit; }

    public String getAdNetwork() { return adNetwork; }

    /**
     * These three return fixed values here; ironSource fills them from each impression's data.
     */
    public String getInstanceId() { return "0"; }

    public String getCreativeId() { return null; }

    public Double getRevenue() { return revenue; }

    public String getPrecision() { return "BID"; }
}
