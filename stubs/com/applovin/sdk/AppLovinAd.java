/*
 * Stand-in for AppLovin's ad (an ad service's SDK): a type the mediation agents' callbacks take.
 */
package com.applovin.sdk;

public interface AppLovinAd
{
}
