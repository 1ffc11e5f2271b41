/*
 * Stand-in for ExoPlayer 2's AudioAttributes (the served exoplayer 2.x lacks the members the callers use).
 */
package com.google.android.exoplayer2.audio;

public final class AudioAttributes
{
    public final int usage;

    public AudioAttributes(int usage)
    {
        this.usage = usage;
    }
}
