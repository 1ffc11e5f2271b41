/*
 * Stand-in for Explorestack IAB's parsed VAST ad (an ad SDK, not served).
 */
package com.explorestack.iab.vast.processor;

public class VastAd
{
}
