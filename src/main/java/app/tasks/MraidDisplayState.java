package app.tasks;

import android.content.Context;

/**
 * What an MRAID ad's view shows: its display state as handed to the view, with the metrics of its
 * screen, maximum size and positions.
 */
public final class MraidDisplayState {
    public final DensityRectConverter metrics;

    public MraidDisplayState(Context context) {
        // Each state builds its own metrics from context; none are shared.
        metrics = new DensityRectConverter(context);
    }
}
