/*
 * Stand-in for Explorestack IAB's close button positions (an ad SDK, not served).
 */
package com.explorestack.iab.mraid;

public enum ViewPosition
{
    TOP_LEFT, TOP_CENTER, TOP_RIGHT, CENTER, BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT
}
