/*
 * Runnable whose mode picks one of two jobs. Mode 0 asks a GeoIpInfoFetcher target to fetch and
 * report to a BiConsumer argument. Any other mode runs MRGServiceImpl.runApplicationStartTask with
 * the service target and an MRGSApplicationImpl argument. The target and argument types must match
 * the mode, because run() casts them.
 */
package games.my.mrgs.internal;

import games.my.mrgs.utils.optional.BiConsumer;

public final class GeoIpOrServiceRunnable implements Runnable {

    public final int mode;

    public final Object target;
    public final Object argument;

    public GeoIpOrServiceRunnable(int mode, Object target, Object argument) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // mode selects which task this runnable performs
        switch (this.mode) {
            case 0:
                ((GeoIpInfoFetcher) this.target).fetchGeoIpInfo((BiConsumer) this.argument);
                return;
            default:
                MRGSApplicationImpl application = (MRGSApplicationImpl) this.argument;
                MRGServiceImpl.runApplicationStartTask((MRGServiceImpl) this.target, application);
        }
    }
}
