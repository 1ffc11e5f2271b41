/*
 * Stand-in for Explorestack IAB's cache modes (an ad SDK, not served).
 */
package com.explorestack.iab;

public enum CacheControl
{
    FullLoad, PartialLoad, Stream
}
