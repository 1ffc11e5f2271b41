/*
 * Stand-in for Explorestack IAB's MRAID placement types (an ad SDK, not served).
 */
package com.explorestack.iab.mraid;

public enum MraidPlacementType
{
    INLINE, INTERSTITIAL
}
