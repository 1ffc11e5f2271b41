/*
 * Stand-in for the AppsFlyer SDK's ad revenue record: the values it is given, shown by toString.
 */
package com.appsflyer;

/**
 * Unlike AppsFlyer's class, this stub has no getters, so its values are read only through
 * toString.
 */
public class AFAdRevenueData
{
    private final String monetizationNetwork;
    private final MediationNetwork mediationNetwork;
    private final String currencyIso4217Code;
    private final double revenue;

    public AFAdRevenueData(String monetizationNetwork, MediationNetwork mediationNetwork, String currencyIso4217Code, double revenue)
    {
        this.monetizationNetwork = monetizationNetwork;
        this.mediationNetwork = mediationNetwork;
        this.currencyIso4217Code = currencyIso4217Code;
        this.revenue = revenue;
    }

    @Override
    public String toString()
    {
        return "monetizationNetwork=" + monetizationNetwork + " mediationNetwork=" + mediationNetwork
                + " currency=" + currencyIso4217Code + " revenue=" + revenue;
    }
}
