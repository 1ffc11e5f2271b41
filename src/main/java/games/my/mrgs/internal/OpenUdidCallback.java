/*
 * Holds one MRGSMap and serves two asynchronous sources: as a Consumer it passes a received user
 * id with the map to MRGSTransferManager.putUserId, and as a CallbackOpenUDID it passes the
 * reported udid to MRGSTransferManager.fillRequestParams.
 */
package games.my.mrgs.internal;

import games.my.mrgs.MRGSDevice;
import games.my.mrgs.MRGSMap;
import games.my.mrgs.utils.optional.Consumer;

public final class OpenUdidCallback implements Consumer, MRGSDevice.CallbackOpenUDID {

    public final MRGSMap map;

    public OpenUdidCallback(MRGSMap map) {
        this.map = map;
    }

    @Override
    public void accept(Object obj) {
        String userId = (String) obj;
        MRGSTransferManager.putUserId(this.map, userId);
    }

    @Override
    public void result(String udid) {
        MRGSTransferManager.fillRequestParams(this.map, udid);
    }
}
