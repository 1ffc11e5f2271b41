/*
 * Stand-in for ExoPlayer 2's PlaybackParameters (the served exoplayer 2.x lacks the members the callers use).
 */
package com.google.android.exoplayer2;

public final class PlaybackParameters
{
    public final float speed;

    public PlaybackParameters(float speed)
    {
        this.speed = speed;
    }
}
