/*
 * Stand-in for Explorestack IAB's MRAID ad measurer (an ad SDK, not served): the role only.
 */
package com.explorestack.iab.measurer;

public interface MraidAdMeasurer
{
}
