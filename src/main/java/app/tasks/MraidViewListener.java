package app.tasks;

/**
 * Told what an MRAID ad's view does: its page loaded, it was shown, and whether the ad draws its
 * own close button.
 */
public interface MraidViewListener {
    void onMraidAdViewPageLoaded(MraidAdView view, String url, MraidDisplayState displayState, boolean useCustomClose);

    void onMraidAdViewShown(MraidAdView view);

    /**
     * Sent when the ad changes whether it draws its own close button.
     */
    void onSyncCustomCloseIntention(MraidAdView view, boolean useCustomClose);
}
