/*
 * Hands the device UDID result, unchanged, to AppsFlyerImpl.runSetCustomerUserIdOnInit.
 */
package games.my.mrgs.analytics.internal;

import games.my.mrgs.MRGSDevice;

public final class OpenUdidCallback implements MRGSDevice.CallbackOpenUDID {
    @Override 
    public final void result(String udid) {
        AppsFlyerImpl.runSetCustomerUserIdOnInit(udid);
    }
}
