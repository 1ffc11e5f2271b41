/*
 * Stand-in for BidMachine's copy of Media3's analytics listener (an ad SDK, not served).
 */
package io.bidmachine.media3.exoplayer.analytics;

import io.bidmachine.media3.common.MediaItem;

public interface AnalyticsListener
{
    default void onMediaItemTransition(EventTime eventTime, MediaItem mediaItem, int reason) {}

    final class EventTime
    {
        public final long realtimeMs;

        public EventTime(long realtimeMs)
        {
            this.realtimeMs = realtimeMs;
        }
    }
}
