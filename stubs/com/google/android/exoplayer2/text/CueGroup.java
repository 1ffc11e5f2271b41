/*
 * Stand-in for ExoPlayer 2's CueGroup (the served exoplayer 2.x lacks the members the callers use).
 */
package com.google.android.exoplayer2.text;

import java.util.List;

/**
 * Cues are strings here; ExoPlayer's CueGroup holds Cue objects.
 */
public final class CueGroup
{
    public final List<String> cues;

    public CueGroup(List<String> cues)
    {
        this.cues = cues;
    }
}
