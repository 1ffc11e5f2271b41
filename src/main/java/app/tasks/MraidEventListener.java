/*
 * Relays container callbacks for an MraidAdView, with mode 0 acting for the view's main bridge and
 * any other mode for its secondary bridge. Each override switches on mode and reads or updates the
 * host's listener, bridges, view state and atomic flags.
 */
package app.tasks;

import com.explorestack.iab.mraid.MraidPlacementType;
import com.explorestack.iab.mraid.MraidViewState;

public final class MraidEventListener extends MraidAdContainer {
    public final int mode;
    public final MraidAdView host;

    public MraidEventListener(MraidAdView host, int event) {
        super(0);
        this.mode = event;
        this.host = host;
        // Also sets the inherited owner field to the same host.
        this.owner = host;
    }

    private void ignoreFlag(boolean flag) {}

    @Override
    public final void destroy() {
        switch (mode) {
            // Mode 0 reports the main bridge's custom-close flag; other modes report the secondary
            // bridge's flag, or nothing when there is no secondary bridge.
            case 0:
                host.listener.onSyncCustomCloseIntention(host, host.bridge.useCustomClose);
                break;
            default:
                MraidBridge secondaryBridge = host.secondaryBridge;
                if (secondaryBridge != null) {
                    host.listener.onSyncCustomCloseIntention(host, secondaryBridge.useCustomClose);
                }
                break;
        }
    }

    @Override
    public final void setMuted(boolean w) {
        switch (mode) {
            case 0:
                if (w) {
                    // compareAndSet lets only the first caller that finds the flag false fire the
                    // ready event; setUnitId shares the same flag, so the event does not fire
                    // twice.
                    if (host.readyEventFired.compareAndSet(false, true)) {
                        host.bridge.evaluateJs("mraid.fireReadyEvent();");
                    }
                    if (host.shownReported.compareAndSet(false, true)) {
                host.listener.onMraidAdViewShown(host);
                    }
                }
                break;
        }
    }

    @Override
    public final void setUnitId(String unitId) {
        switch (mode) {
            case 0: {
                MraidAdView adView = host;
                // Runs only while the view is still LOADING, and only for the first caller that
                // flips pageLoaded, so a repeated page-load callback does nothing.
                if (adView.viewState == MraidViewState.LOADING && adView.pageLoaded.compareAndSet(false, true)) {
                    MraidEnvironment environment = adView.environment;
                    MraidBridge bridge = adView.bridge;
                    // Environment, placement type and metrics reach the bridge before the state
                    // moves to DEFAULT and the ready event fires; the listener hears of the loaded
                    // page last.
                    bridge.setEnvironment(environment);
                    MraidPlacementType placementType = adView.placementType;
                    if (placementType != null) {
                        bridge.setPlacementType(placementType);
                    }
                    MraidDisplayState displayState = bridge.displayState;
                    bridge.updateMetrics(displayState.metrics);
                    bridge.evaluateJs(null);
                    adView.updateDisplayState(displayState);
                    adView.setViewState(MraidViewState.DEFAULT);
                    if (adView.readyEventFired.compareAndSet(false, true)) {
                        bridge.evaluateJs("mraid.fireReadyEvent();");
                    }
                    adView.listener.onMraidAdViewPageLoaded(
                            adView,
                            unitId,
                            displayState,
                            bridge.useCustomClose);
                }
                break;
            }
            default: {
                MraidAdView adView = host;
                if (adView.secondaryBridge != null) {
                    // Other modes only post a follow-up action to the view, and only when a
                    // secondary bridge exists.
                    adView.postAction(new AdvertisingIdFetcher(adView, 1));
                }
                break;
            }
        }
    }
}
