/*
 * Stand-in for Explorestack IAB's ad measurer (an ad SDK, not served): told of an ad's errors.
 */
package com.explorestack.iab.measurer;

import app.iab.errors.AdError;

public interface AdMeasurer
{
    void onError(AdError error);
}
