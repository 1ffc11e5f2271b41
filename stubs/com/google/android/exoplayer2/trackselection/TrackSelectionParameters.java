/*
 * Stand-in for ExoPlayer 2's TrackSelectionParameters (the served exoplayer 2.x lacks the members the callers use).
 */
package com.google.android.exoplayer2.trackselection;

/**
 * Empty here; ExoPlayer's class holds the track selection constraints and preferences.
 */
public class TrackSelectionParameters
{
}
