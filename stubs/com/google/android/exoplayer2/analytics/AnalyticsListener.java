/*
 * Stand-in for ExoPlayer 2's analytics listener (the served exoplayer 2.x lacks the members the
 * callers use): the events the collector hands on; a listener overrides those it wants.
 */
package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.List;

/**
 * Player events stamped with time-only EventTimes.
 */
public interface AnalyticsListener
{
    default void onMediaItemTransition(EventTime eventTime, MediaItem mediaItem, int reason) {}

    default void onAudioAttributesChanged(EventTime eventTime, AudioAttributes audioAttributes) {}

    default void onPlaybackParametersChanged(EventTime eventTime, PlaybackParameters parameters) {}

    default void onCues(EventTime eventTime, CueGroup cueGroup) {}

    default void onCues(EventTime eventTime, List<?> cues) {}

    default void onAvailableCommandsChanged(EventTime eventTime, Player.Commands commands) {}

    default void onTrackSelectionParametersChanged(EventTime eventTime, TrackSelectionParameters parameters) {}

    default void onTracksChanged(EventTime eventTime, Tracks tracks) {}

    default void onDeviceInfoChanged(EventTime eventTime, DeviceInfo deviceInfo) {}

    default void onMetadata(EventTime eventTime, Metadata metadata) {}

    default void onVideoSizeChanged(EventTime eventTime, VideoSize videoSize) {}

    /**
     * Takes a raw FlagSet, unlike ExoPlayer, whose onEvents takes an AnalyticsListener.Events.
     */
    default void onEvents(Player player, FlagSet events) {}

    /**
     * Holds only the real time, unlike ExoPlayer's, which also carries the timeline, window index
     * and positions.
     */
    final class EventTime
    {
        public final long realtimeMs;

        public EventTime(long realtimeMs)
        {
            this.realtimeMs = realtimeMs;
        }
    }
}
