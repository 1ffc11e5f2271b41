/*
 * Stand-in for InMobi's ad configuration (an ad service's SDK, not served): the OMID part the
 * mediation code hands on.
 */
package com.inmobi.commons.core.configs;

public class AdConfig
{
    public static class OmidConfig
    {
    }
}
