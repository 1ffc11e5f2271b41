/*
 * Turns MRGServiceApi calls into HTTP requests against the endpoints that MRGSHost builds for one
 * app id. config sends a GET at once through TransferManager.sendNow. Every other call serialises
 * its data to JSON and queues a persistent POST with TransferManager.addRequestToBuffer. Both
 * purchase calls start from the shared block built by identifiers(); a JSONException there is
 * logged and drops the whole purchase, while metrics drops only the events that fail to serialise.
 */
package games.my.mrgs.internal.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSRevenue;
import games.my.mrgs.internal.MRGSHost;
import games.my.mrgs.internal.TransferManager;
import games.my.mrgs.internal.payautotracker.InAppHistoryPurchase;
import games.my.mrgs.metrics.MetricEvent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the REST requests of the application's endpoints; everything but the config request is
 * persistent, so it is sent again after a failure and kept over a restart.
 */
public final class MRGServiceApiImpl implements MRGServiceApi {

    private final String appId;
    private final MRGSHost host;

    public MRGServiceApiImpl(@NonNull String appId, @NonNull MRGSHost host) {
        this.appId = appId;
        this.host = host;
    }

    /**
     * Every POST here carries a JSON body, declares the same JSON media type on both the request
     * and the body, and is marked persistent.
     */
    @NonNull
    private HttpRequest post(@NonNull String path, @NonNull String json) {
        return new HttpRequest.Builder()
                .url(host.makeEndpoint(appId, path))
                .mediaType(MediaType.APPLICATION_JSON)
                .post(HttpRequest.Body.create(MediaType.APPLICATION_JSON, json))
                .persistent(true)
                .build();
    }

    /**
     * put is used for userId and country, which are required. putOpt skips a null value, so any
     * missing optional id is left out of the JSON instead of being sent as null.
     */
    @NonNull
    private static JSONObject identifiers(@NonNull String userId, @Nullable String openUDID, @NonNull String country,
                                          @Nullable String advertisingId, @Nullable String vendorId,
                                          @Nullable String appsFlyerId) throws JSONException {
        return new JSONObject()
                .put("userId", userId)
                .putOpt("deviceId", openUDID)
                .put("country", country)
                .putOpt("idfa", advertisingId)
                .putOpt("idfv", vendorId)
                .putOpt("appsflyerId", appsFlyerId);
    }

    @Override
    public void config(boolean isMobTrackingEnabled) {
        // The query flag is 1 or 0; for example, true gives "...config/get/?mobTracking=1". This
        // request is not marked persistent.
        TransferManager.sendNow(new HttpRequest.Builder()
                .url(host.makeEndpoint(appId, "config/get/") + "?mobTracking=" + (isMobTrackingEnabled ? 1 : 0))
                .get()
                .build());
    }

    @Override
    public void metrics(@NonNull List<MetricEvent> events) {
        final JSONArray array = new JSONArray();
        // An event that fails to serialise is logged and skipped, and the rest are still sent. An
        // empty list still sends "[]".
        for (MetricEvent event : events) {
            try {
                array.put(event.toJson());
            } catch (JSONException e) {
                MRGSLog.vp("MRGServiceApi dropped a metric: " + e);
            }
        }
        TransferManager.addRequestToBuffer(post("event/metrics/add/", array.toString()));
    }

    @Override
    public void historyPurchaseEvent(@NonNull InAppHistoryPurchase purchase, @NonNull String userId, @Nullable String openUDID,
                                     @NonNull String country, @Nullable String advertisingId, @Nullable String vendorId,
                                     @Nullable String appsFlyerId) {
        try {
            // The store's original JSON and its signature are passed through unchanged, alongside
            // the identifiers and the purchase type.
            final JSONObject json = identifiers(userId, openUDID, country, advertisingId, vendorId, appsFlyerId)
                    .put("type", purchase.getPurchaseType())
                    .put("purchaseData", purchase.getOriginalJson())
                    .put("signature", purchase.getSignature());
            TransferManager.addRequestToBuffer(post("payments/android/add/", json.toString()));
        } catch (JSONException e) {
            MRGSLog.error("MRGServiceApi couldn't send history purchase", e);
        }
    }

    @Override
    public void customPurchaseEvent(@NonNull MRGSRevenue revenue, @NonNull String userId, @Nullable String openUDID,
                                    @NonNull String country, @Nullable String advertisingId, @Nullable String vendorId,
                                    @Nullable String appsFlyerId) {
        try {
            final JSONObject json = identifiers(userId, openUDID, country, advertisingId, vendorId, appsFlyerId)
                    .put("revenue", revenue.toJson());
            // The revenue's own JSON is nested under the "revenue" key next to the identifiers.
            TransferManager.addRequestToBuffer(post("payments/custom/add/", json.toString()));
        } catch (JSONException e) {
            MRGSLog.error("MRGServiceApi couldn't send custom purchase", e);
        }
    }

    @Override
    public void events(@NonNull JSONArray events) {
        TransferManager.addRequestToBuffer(post("event/tracker/add/", events.toString()));
    }

    @Override
    public void event(@NonNull String endpoint, @NonNull JSONObject event) {
        // The endpoint path comes from the caller, unlike the other methods, which fix their own
        // paths.
        TransferManager.addRequestToBuffer(post(endpoint, event.toString()));
    }

    @Override
    public void profile(@NonNull JSONObject profile) {
        TransferManager.addRequestToBuffer(post("profile/add/", profile.toString()));
    }
}
