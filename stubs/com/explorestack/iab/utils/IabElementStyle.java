/*
 * Stand-in for Explorestack IAB's overlay element style (an ad SDK, not served).
 */
package com.explorestack.iab.utils;

public class IabElementStyle
{
}
