/*
 * Stand-in for BidMachine's copy of Media3's media item (an ad SDK, not served).
 */
package io.bidmachine.media3.common;

public class MediaItem
{
    public final String mediaId;

    public MediaItem(String mediaId)
    {
        this.mediaId = mediaId;
    }
}
