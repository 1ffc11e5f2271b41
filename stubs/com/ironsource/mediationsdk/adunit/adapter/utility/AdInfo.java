/* Stand-in for ironSource's ad info (an ad service's SDK, not served): the loaded ad's network and revenue. */
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo
{
    private final Double revenue;

    public AdInfo() { this(null); }

    public AdInfo(Double revenue) { this.revenue = revenue; }

    /**
     * Fixed here, whatever ad loaded.
     */
    public String getAdNetwork() { return "ironSource"; }

    public String getInstanceId() { return "0"; }

    public Double getRevenue() { return revenue; }

    public String getPrecision() { return "BID"; }

    public String getEncryptedCPM() { return ""; }
}
