/*
 * Runnable that carries one deferred ad call for a CleverAdsBackend, choosing between displaying
 * and loading by its action code.
 */
package com.prilarex.cleverads;

public final class CleverAdsTask implements Runnable {
    public final int action;
    public final CleverAdsBackend backend;
    public final int argument;

    /**
     * Parameters arrive as backend, argument, action, an order that differs from the field order.
     */
    public CleverAdsTask(CleverAdsBackend backend, int arg, int action) {
        this.action = action;
        this.backend = backend;
        this.argument = arg;
    }

    @Override
    public final void run() {
        // Only 0 displays; any other action value, negative ones included, loads.
        switch (action) {
        case 0:
            CleverAdsBackend.invokeDisplayAd(backend, argument);
            break;
        default:
            CleverAdsBackend.invokeLoadAd(backend, argument);
            break;
        }
    }
}
