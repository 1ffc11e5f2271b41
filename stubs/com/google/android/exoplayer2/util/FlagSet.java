/*
 * Stand-in for ExoPlayer 2's FlagSet (the served exoplayer 2.x lacks the members the callers use).
 */
package com.google.android.exoplayer2.util;

public final class FlagSet
{
    /**
     * Keeps the flags as given, duplicates included; ExoPlayer's FlagSet holds each flag once.
     */
    public final int[] flags;

    public FlagSet(int... flags)
    {
        this.flags = flags;
    }
}
