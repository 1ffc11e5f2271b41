/*
 * Stand-in for Unity Ads' SCAR ad handlers (an ad service's SDK, not served): what a SCAR ad tells
 * the Unity SDK, logged under the tag "UnityScar".
 */
package com.unity3d.services.ads.gmascar.handlers;

import android.util.Log;

/**
 * Only logs each event, while Unity Ads' handlers pass the events on to its SDK.
 */
public abstract class ScarAdHandler
{
    private void log(String event) { Log.i("UnityScar", getClass().getSimpleName() + " " + event); }

    public void onAdLoaded() { log("loaded"); }

    public void onAdFailedToLoad(int code, String message) { log("failed to load " + code + " " + message); }

    public void onAdImpression() { log("impression"); }

    public void onAdOpened() { log("opened"); }

    public void onAdClicked() { log("clicked"); }

    public void onAdClosed() { log("closed"); }

    public void onAdFailedToShow(int code, String message) { log("failed to show " + code + " " + message); }

    public void onUserEarnedReward() { log("reward"); }
}
