/*
 * Stand-in for ExoPlayer 2's Metadata (the served exoplayer 2.x lacks the members the callers use).
 */
package com.google.android.exoplayer2.metadata;

public final class Metadata
{
    public final String[] entries;

    public Metadata(String... entries)
    {
        this.entries = entries;
    }
}
