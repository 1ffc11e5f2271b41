/*
 * Stand-in for ExoPlayer 2's DeviceInfo (the served exoplayer 2.x lacks the members the callers use).
 */
package com.google.android.exoplayer2;

public final class DeviceInfo
{
    public final int maxVolume;

    public DeviceInfo(int maxVolume)
    {
        this.maxVolume = maxVolume;
    }
}
