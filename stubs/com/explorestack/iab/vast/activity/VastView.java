/*
 * Stand-in for Explorestack IAB's VAST player view (an ad SDK, not served): it keeps the ad it is
 * given to show and the last error it is told of.
 */
package com.explorestack.iab.vast.activity;

import app.iab.errors.AdError;
import app.vast.VastLoader;
import com.explorestack.iab.vast.processor.VastAd;

public class VastView
{
    /** Its listener. */
    public Object x;
    public VastAd ad;
    public AdError error;

    /** Shows a loaded ad; show: whether it plays at once. */
    public void f(VastLoader request, VastAd vastAd, boolean show)
    {
        ad = vastAd;
    }

    /** Reports a failure of the request it shows. */
    public void n(Object listener, VastLoader request, AdError adError)
    {
        error = adError;
    }
}
