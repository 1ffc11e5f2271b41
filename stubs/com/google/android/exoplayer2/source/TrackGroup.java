/*
 * Stand-in for ExoPlayer 2's TrackGroup (the served exoplayer 2.x lacks the members the callers use).
 */
package com.google.android.exoplayer2.source;

public final class TrackGroup
{
    public final int length;

    public TrackGroup(int length)
    {
        this.length = length;
    }
}
