/*
 * Lets one target object serve either as an MRGSAction, which forwards the Optional to
 * DeviceUtils.deliverUserAgent, or as a device-id callback, which forwards the id to
 * DeviceUtils$1.deliverDeviceId.
 */
package games.my.mrgs.internal.utils;

import games.my.mrgs.MRGSDevice;
import games.my.mrgs.utils.MRGSAction;
import games.my.mrgs.utils.optional.Consumer;
import games.my.mrgs.utils.optional.Optional;

public final class DeviceCallbackAdapter implements MRGSDevice.CallbackOpenUDID, MRGSAction {
    /**
     * The type this must have depends on which method runs, and a mismatched target throws
     * ClassCastException.
     */
    public final Object target;

    public DeviceCallbackAdapter(Object target) {
        this.target = target;
    }

    @Override
    public void execute(Optional optional) {
        DeviceUtils.deliverUserAgent((Consumer) target, optional);
    }

    @Override
    public void result(String openUDID) {
        DeviceUtils$1.deliverDeviceId((DeviceUtils$1) target, openUDID);
    }
}
