/*
 * Stand-in for the AppLovin SDK's settings: plain values the SDK would read.
 */
package com.applovin.sdk;

public class AppLovinSdkSettings
{
    private boolean muted;
    private boolean verboseLogging;

    public boolean isMuted()
    {
        return muted;
    }

    public void setMuted(boolean muted)
    {
        this.muted = muted;
    }

    public boolean isVerboseLogging()
    {
        return verboseLogging;
    }

    public void setVerboseLogging(boolean verboseLogging)
    {
        this.verboseLogging = verboseLogging;
    }
}
