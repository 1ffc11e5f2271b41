/*
 * Carries the identifiers captured when a purchase was reported. Once MRGSDevice supplies the open
 * UDID, it forwards everything to the MetricsCenter send method chosen by mode.
 */
package games.my.mrgs.metrics;

import games.my.mrgs.MRGSDevice;
import games.my.mrgs.MRGSRevenue;
import games.my.mrgs.internal.api.MRGServiceApi;
import games.my.mrgs.internal.payautotracker.InAppHistoryPurchase;

public final class PurchaseEventCallback implements MRGSDevice.CallbackOpenUDID {
    public final MRGServiceApi api;
    /**
     * Held as Object, so its real type must match mode: InAppHistoryPurchase for 0 and MRGSRevenue
     * otherwise. A mismatch makes the cast in result throw ClassCastException.
     */
    public final Object purchase;
    public final String userId;
    public final String country;
    public final String advertisingId;
    public final String vendorId;
    public final String appsFlyerId;
    public final int mode;
    public PurchaseEventCallback(MRGServiceApi api, Object purchase, String userId, String country, String advertisingId, String vendorId, String appsFlyerId, int mode) {
        this.mode = mode;
        this.api = api;
        this.purchase = purchase;
        this.userId = userId;
        this.country = country;
        this.advertisingId = advertisingId;
        this.vendorId = vendorId;
        this.appsFlyerId = appsFlyerId;
    }

    @Override
    public final void result(String openUDID) {
        switch(this.mode) {
            case 0:
                MetricsCenter.sendHistoryPurchaseEvent(this.api, (InAppHistoryPurchase)this.purchase, this.userId, this.country, this.advertisingId, this.vendorId, this.appsFlyerId, openUDID);
                return;
            // Any mode other than 0, including the 1 used by addPurchaseEvent, sends a custom
            // purchase event.
            default:
                MetricsCenter.sendPurchaseEvent(this.api, (MRGSRevenue)this.purchase, this.userId, this.country, this.advertisingId, this.vendorId, this.appsFlyerId, openUDID);
        }
    }
}
