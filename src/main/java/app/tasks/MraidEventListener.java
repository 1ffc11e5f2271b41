package app.tasks;

import com.explorestack.iab.mraid.MraidPlacementType;
import com.explorestack.iab.mraid.MraidViewState;

public final class MraidEventListener extends MraidAdContainer {
    public final int mode;
    public final MraidAdView host;

    /**
     * Mode 0 acts on the primary bridge; any other value acts on the secondary bridge.
     */
    public MraidEventListener(MraidAdView host, int event) {
        super(0);
        this.mode = event;
        this.host = host;
        this.owner = host;
    }

    private void ignoreFlag(boolean flag) {}

    @Override
    public final void destroy() {
        switch (mode) {
            case 0:
                // Mode 0 reports the primary bridge's custom-close flag; other modes report the
                // secondary one's and do nothing when it is null.
                host.listener.onSyncCustomCloseIntention(host, host.bridge.useCustomClose);
                break;
            default:
                MraidBridge internalBanner = host.secondaryBridge;
                if (internalBanner != null) {
                    host.listener.onSyncCustomCloseIntention(host, internalBanner.useCustomClose);
                }
                break;
        }
    }

    @Override
    public final void setMuted(boolean w) {
        switch (mode) {
            case 0:
                // Each compareAndSet lets the ready event and the shown callback fire at most once
                // per host, even if the page-load path also triggers them.
                if (w) {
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
                MraidAdView mDiv = host;
                // Runs only while loading and only the first time; later calls do nothing.
                if (mDiv.viewState == MraidViewState.LOADING && mDiv.pageLoaded.compareAndSet(false, true)) {
                    MraidEnvironment environment = mDiv.environment;
                    MraidBridge bridge = mDiv.bridge;
                    // Environment, placement, metrics and display state are set before the view
                    // leaves LOADING and before the ready event fires.
                    bridge.setEnvironment(environment);
                    MraidPlacementType placementType = mDiv.placementType;
                    if (placementType != null) {
                        bridge.setPlacementType(placementType);
                    }
                    MraidDisplayState displayState = bridge.displayState;
                    bridge.updateMetrics(displayState.metrics);
                    bridge.evaluateJs(null);
                    mDiv.updateDisplayState(displayState);
                    mDiv.setViewState(MraidViewState.DEFAULT);
                    if (mDiv.readyEventFired.compareAndSet(false, true)) {
                        bridge.evaluateJs("mraid.fireReadyEvent();");
                    }
                    mDiv.listener.onMraidAdViewPageLoaded(
                            mDiv,
                            unitId,
                            displayState,
                            bridge.useCustomClose);
                }
                break;
            }
            default: {
                MraidAdView mDiv = host;
                if (mDiv.secondaryBridge != null) {
                    // Other modes post the fetch only when a secondary bridge exists.
                    mDiv.postAction(new AdvertisingIdFetcher(mDiv, 1));
                }
                break;
            }
        }
    }
}
