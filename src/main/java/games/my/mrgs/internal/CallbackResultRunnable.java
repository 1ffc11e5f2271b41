/*
 * Runnable that carries a callback, a result and an error so they can be delivered on whichever
 * thread runs it. Modes 0, 1 and 2 treat the callback as a BiConsumer and the result as a
 * ShareResultImpl, and each hands them to a different static MRGSApplicationImpl method. Any other
 * mode, including negative ones, treats the callback as a List and the result as an MRGSGeoIpInfo
 * for GeoIpInfoFetcher.notifyCallbacks. The mode given to the constructor must match the types
 * passed, or the casts in run() throw ClassCastException.
 */
package games.my.mrgs.internal;

import games.my.mrgs.MRGSError;
import games.my.mrgs.MRGSGeoIpInfo;
import games.my.mrgs.utils.optional.BiConsumer;

import java.util.List;

public final class CallbackResultRunnable implements Runnable {
    public final int mode;

    public final Object callback;
    public final Object result;
    public final MRGSError error;

    public CallbackResultRunnable(Object callback, Object result, MRGSError error, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.result = result;
        this.error = error;
    }

    @Override
    public final void run() {
        // mode selects which callback receives the result
        switch (this.mode) {
            case 0: {
                ShareResultImpl shareResult = (ShareResultImpl) this.result;
                MRGSError error = this.error;
                MRGSApplicationImpl.dispatchShareResult((BiConsumer) this.callback, shareResult, error);
                return;
            }
            case 1: {
                ShareResultImpl shareResult = (ShareResultImpl) this.result;
                MRGSError error = this.error;
                MRGSApplicationImpl.deliverShareResult((BiConsumer) this.callback, shareResult, error);
                return;
            }
            case 2: {
                ShareResultImpl shareResult = (ShareResultImpl) this.result;
                MRGSError error = this.error;
                MRGSApplicationImpl.postShareResult((BiConsumer) this.callback, shareResult, error);
                return;
            }
            default: {
                MRGSGeoIpInfo geoIpInfo = (MRGSGeoIpInfo) this.result;
                MRGSError error = this.error;
                GeoIpInfoFetcher.notifyCallbacks((List) this.callback, geoIpInfo, error);
            }
        }
    }
}
