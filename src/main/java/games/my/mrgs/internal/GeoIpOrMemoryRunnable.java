/*
 * Runnable whose mode picks one of two jobs for the running thread: mode 0 starts a fetch through
 * GeoIpInfoFetcher.runFetch, and any other mode calls getHwMemoryUse on a DeviceImpl target.
 */
package games.my.mrgs.internal;

public final class GeoIpOrMemoryRunnable implements Runnable {

    public final int mode;

    public final Object target;

    public GeoIpOrMemoryRunnable(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        // mode selects which task this runnable performs
        switch (this.mode) {
            case 0:
                GeoIpInfoFetcher.runFetch((GeoIpInfoFetcher) this.target);
                return;
            default:
                ((DeviceImpl) this.target).getHwMemoryUse();
        }
    }
}
