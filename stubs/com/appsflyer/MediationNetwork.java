/*
 * Stand-in for the AppsFlyer SDK's mediation networks named in ad revenue reports.
 */
package com.appsflyer;

public enum MediationNetwork
{
    APPLOVIN_MAX, CUSTOM_MEDIATION
}
