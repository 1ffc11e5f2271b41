package games.my.mrgs.internal.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGSRevenue;
import games.my.mrgs.internal.payautotracker.InAppHistoryPurchase;
import games.my.mrgs.metrics.MetricEvent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The REST API of the MRGS server. Each call queues its request on the transfer manager; the
 * answers reach the delegates registered for their "action".
 */
public interface MRGServiceApi {

    /**
     * Asks for the remote config (action "config").
     */
    void config(boolean isMobTrackingEnabled);

    /**
     * Sends all the given metric events together in one request.
     */
    void metrics(@NonNull List<MetricEvent> events);

    /**
     * Reports a purchase found in the store's purchase history (action "payments_android_add").
     */
    void historyPurchaseEvent(@NonNull InAppHistoryPurchase purchase, @NonNull String userId, @Nullable String openUDID,
                              @NonNull String country, @Nullable String advertisingId, @Nullable String vendorId,
                              @Nullable String appsFlyerId);

    /**
     * Reports a purchase made outside the supported stores.
     */
    void customPurchaseEvent(@NonNull MRGSRevenue revenue, @NonNull String userId, @Nullable String openUDID,
                             @NonNull String country, @Nullable String advertisingId, @Nullable String vendorId,
                             @Nullable String appsFlyerId);

    /**
     * Sends tracker events, each already enriched.
     */
    void events(@NonNull JSONArray events);

    /**
     * Sends one event to an endpoint of its own, e.g. "/event/custom/add/".
     */
    void event(@NonNull String endpoint, @NonNull JSONObject event);

    /**
     * Sends the user's profile data.
     */
    void profile(@NonNull JSONObject profile);
}
