/*
 * Stand-in for ExoPlayer 2's analytics collector (the served exoplayer 2.x lacks the members the
 * callers use): each static hands one event on to one listener.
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
 * Static methods that each pass one event straight to the one listener they are given.
 */
public class DefaultAnalyticsCollector
{
    public static void J(AnalyticsListener.EventTime eventTime, MediaItem mediaItem, int reason, AnalyticsListener listener)
    {
        listener.onMediaItemTransition(eventTime, mediaItem, reason);
    }

    public static void z(AnalyticsListener.EventTime eventTime, AudioAttributes audioAttributes, AnalyticsListener listener)
    {
        listener.onAudioAttributesChanged(eventTime, audioAttributes);
    }

    public static void Z(AnalyticsListener.EventTime eventTime, PlaybackParameters parameters, AnalyticsListener listener)
    {
        listener.onPlaybackParametersChanged(eventTime, parameters);
    }

    public static void c0(AnalyticsListener.EventTime eventTime, CueGroup cueGroup, AnalyticsListener listener)
    {
        listener.onCues(eventTime, cueGroup);
    }

    public static void D(AnalyticsListener.EventTime eventTime, Player.Commands commands, AnalyticsListener listener)
    {
        listener.onAvailableCommandsChanged(eventTime, commands);
    }

    public static void n(AnalyticsListener.EventTime eventTime, TrackSelectionParameters parameters, AnalyticsListener listener)
    {
        listener.onTrackSelectionParametersChanged(eventTime, parameters);
    }

    public static void g0(AnalyticsListener.EventTime eventTime, List<?> cues, AnalyticsListener listener)
    {
        listener.onCues(eventTime, cues);
    }

    public static void T(AnalyticsListener.EventTime eventTime, Tracks tracks, AnalyticsListener listener)
    {
        listener.onTracksChanged(eventTime, tracks);
    }

    public static void F(AnalyticsListener.EventTime eventTime, DeviceInfo deviceInfo, AnalyticsListener listener)
    {
        listener.onDeviceInfoChanged(eventTime, deviceInfo);
    }

    public static void X(AnalyticsListener.EventTime eventTime, Metadata metadata, AnalyticsListener listener)
    {
        listener.onMetadata(eventTime, metadata);
    }

    public static void M(AnalyticsListener.EventTime eventTime, VideoSize videoSize, AnalyticsListener listener)
    {
        listener.onVideoSizeChanged(eventTime, videoSize);
    }

    /** Tells the listener which events the last iteration sent, once it is over. */
    public static void W(DefaultAnalyticsCollector collector, Player player, AnalyticsListener listener, FlagSet events)
    {
        // Ignores the collector argument and passes the flags on unchanged; ExoPlayer's collector
        // wraps them with its stored event times in an AnalyticsListener.Events.
        listener.onEvents(player, events);
    }
}
