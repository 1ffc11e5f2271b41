/*
 * Stand-in for Explorestack IAB's MRAID view states (an ad SDK, not served).
 */
package com.explorestack.iab.mraid;

public enum MraidViewState
{
    LOADING, DEFAULT, RESIZED, EXPANDED, HIDDEN
}
