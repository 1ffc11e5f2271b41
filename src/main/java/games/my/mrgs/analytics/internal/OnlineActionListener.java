/*
 * Turns any transfer outcome, success or failure, into one onOnline call. Both callbacks are
 * final, so subclasses see neither the response nor the parameters.
 */
package games.my.mrgs.analytics.internal;

import games.my.mrgs.MRGSMap;
import games.my.mrgs.internal.MRGSTransferManager;

abstract class OnlineActionListener implements MRGSTransferManager.MRGSTransferManagerDelegate {

    public OnlineActionListener() {
    }

    @Override
    public final void uploadFailed(MRGSMap mrgsMap, String s, MRGSMap mrgsMap1) {
        onOnline();
    }

    @Override
    public final void uploadFinished(String res, MRGSMap params) {
        onOnline();
    }

    public abstract void onOnline();
}
