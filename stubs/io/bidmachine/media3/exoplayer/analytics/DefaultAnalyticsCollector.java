/*
 * Stand-in for BidMachine's copy of Media3's analytics collector (an ad SDK, not served): each
 * static hands one event on to one listener.
 */
package io.bidmachine.media3.exoplayer.analytics;

import io.bidmachine.media3.common.MediaItem;

public class DefaultAnalyticsCollector
{
    public static void M(AnalyticsListener.EventTime eventTime, MediaItem mediaItem, int reason, AnalyticsListener listener)
    {
        listener.onMediaItemTransition(eventTime, mediaItem, reason);
    }
}
