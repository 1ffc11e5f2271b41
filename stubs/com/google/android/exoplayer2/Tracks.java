/*
 * Stand-in for ExoPlayer 2's Tracks (the served exoplayer 2.x lacks the members the callers use).
 */
package com.google.android.exoplayer2;

import java.util.List;

public final class Tracks
{
    public final List<String> groups;

    public Tracks(List<String> groups)
    {
        this.groups = groups;
    }
}
