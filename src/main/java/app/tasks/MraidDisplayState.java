package app.tasks;

/**
 * What an MRAID ad's view shows: its display state as handed to the view.
 */
public final class MraidDisplayState {
}
