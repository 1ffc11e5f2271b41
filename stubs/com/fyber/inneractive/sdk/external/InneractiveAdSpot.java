/*
 * Stand-in for DT Exchange's ad spot (an ad service's SDK, not served): a request answers on the
 * main thread, filled when a test set InneractiveAdManager.fill, else with NO_FILL.
 */
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class InneractiveAdSpot
{
    public interface RequestListener
    {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode);
    }

    private final List<InneractiveUnitController> controllers = new ArrayList<>();
    private RequestListener listener;
    private boolean ready;

    public void addUnitController(InneractiveUnitController controller)
    {
        controllers.add(controller);
        controller.spot = this;
    }

    public void setRequestListener(RequestListener listener) { this.listener = listener; }

    public InneractiveUnitController getSelectedUnitController() { return ready ? controllers.get(0) : null; }

    public boolean isReady() { return ready; }

    public void requestAd(InneractiveAdRequest request)
    {
        // Fill here comes only from the static switch, initialisation and a controller; unlike DT
        // Exchange's SDK, no network request is made.
        boolean filled = InneractiveAdManager.fill && InneractiveAdManager.isInitialized() && !controllers.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = filled;
            if (listener == null) return;
            if (filled) listener.onInneractiveSuccessfulAdRequest(this);
            else listener.onInneractiveFailedAdRequest(this, InneractiveErrorCode.NO_FILL);
        });
    }

    public void destroy()
    {
        listener = null;
        ready = false;
    }
}
