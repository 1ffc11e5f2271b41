package app.tasks;

/**
 * A step an MRAID ad's view runs after its display state is applied. Kind 1 prepares the page of
 * the second bridge (an expanded two-part ad) as the first one was: environment, placement
 * and metrics, then its ready event.
 */
public class AdvertisingIdFetcher implements Runnable {
    public final MraidAdView view;
    public final int kind;

    public AdvertisingIdFetcher(MraidAdView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        // secondaryBridge must be set before this runs; kind is not read.
        MraidBridge bridge = view.secondaryBridge;
        bridge.setEnvironment(view.environment);
        bridge.setPlacementType(view.placementType);
        // Uses the second bridge's own display state, not the view's.
        bridge.updateMetrics(bridge.displayState.metrics);
        // Fired last, after environment, placement and metrics have been sent.
        bridge.evaluateJs("mraid.fireReadyEvent();");
    }
}
