/*
 * Stand-in for ExoPlayer 2's media item (the served exoplayer 2.x lacks the members the callers use).
 */
package com.google.android.exoplayer2;

public class MediaItem
{
    public final String mediaId;

    public MediaItem(String mediaId)
    {
        this.mediaId = mediaId;
    }
}
