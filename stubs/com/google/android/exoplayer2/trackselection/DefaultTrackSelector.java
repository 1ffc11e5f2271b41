/*
 * Stand-in for ExoPlayer 2's track selector (the served exoplayer 2.x lacks the members the callers use).
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroup;

import java.util.ArrayList;
import java.util.List;

public class DefaultTrackSelector
{
    /** Format support flag of a track the renderer handles. */
    public static final int FORMAT_HANDLED = 4;

    /** Video tracks of the group that the renderer handles, by index. */
    public static List<Integer> b(Parameters parameters, int[] mixedMimeTypeSupports, int rendererIndex, TrackGroup group, int[] formatSupports)
    {
        return handled(group, formatSupports);
    }

    /** Text tracks of the group that the renderer handles, by index. */
    public static List<Integer> e(Parameters parameters, String selectedAudioLanguage, int rendererIndex, TrackGroup group, int[] formatSupports)
    {
        return handled(group, formatSupports);
    }

    private static List<Integer> handled(TrackGroup group, int[] formatSupports)
    {
        List<Integer> tracks = new ArrayList<>();
        for (int i = 0; i < group.length; i++)
            if ((formatSupports[i] & 7) == FORMAT_HANDLED) tracks.add(i);
        return tracks;
    }

    public static class Parameters extends TrackSelectionParameters
    {
    }

    public static class TrackInfo
    {
        public interface Factory
        {
            List<?> create(int rendererIndex, TrackGroup trackGroup, int[] formatSupports);
        }
    }
}
