package app.tasks;

/**
 * An MRAID ad's view: the display state last applied to it.
 */
public class MraidAdView {
    public MraidDisplayState displayState;

    public void updateDisplayState(MraidDisplayState state) {
        displayState = state;
    }
}
