/*
 * Fills an event's JSON parameters with device, session, user, advertising and app details, then
 * hands the same object to a caller-supplied consumer. enrich first asks the device singleton for
 * its id and does all the work inside that callback, so the result arrives through the consumer
 * rather than as a return value. An appsflyerId entry is added only when that id is non-empty.
 */
package games.my.mrgs.tracker;

import androidx.annotation.NonNull;

import games.my.mrgs.MRGS;
import games.my.mrgs.MRGSApplication;
import games.my.mrgs.MRGSDevice;
import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSUsers;
import games.my.mrgs.MRGService;
import games.my.mrgs.internal.MRGSApplicationImpl;
import games.my.mrgs.internal.MRGServiceImpl;
import games.my.mrgs.internal.mygames.MyGamesUtils;
import games.my.mrgs.internal.utils.DeviceUtils;
import games.my.mrgs.utils.MRGSStringUtils;
import games.my.mrgs.utils.optional.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

final class EventEnrichment {

    public EventEnrichment() {
    }

    private static final String KEY_DEVICE_ID = "deviceId";
    private static final String KEY_SESSION_ID = "sessionId";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_MY_GAMES_USER_ID = "mygamesUserId";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_LANGUAGE = "language";
    /**
     * idfa and idfv carry the advertising and vendor ids returned by DeviceUtils.
     */
    private static final String KEY_IDFA = "idfa";
    private static final String KEY_IDFV = "idfv";
    private static final String KEY_APP_VERSION = "appVersion";
    private static final String KEY_APP_BUILD = "appBuild";
    private static final String KEY_EVENT_TIME = "eventTime";
    private static final String KEY_SYSTEM_VERSION = "systemVersion";
    private static final String KEY_MRGS_SDK_VERSION = "mrgsSDKVersion";

    /**
     * Nothing is added until the device id arrives, so callback may run after enrich returns.
     * params is modified in place, and any existing value under one of these keys is replaced.
     */
    public static void enrich(@NonNull final JSONObject params, @NonNull final Consumer<JSONObject> callback) {
        MRGSDevice.getInstance().getOpenUDID(deviceId -> applyEnrichment(params, callback, deviceId));
    }

    /**
     * With org.json, putting a null object value removes the key, so a lookup that yields null
     * leaves that field absent rather than holding JSON null.
     */
    private static void applyEnrichment(final JSONObject params, final Consumer<JSONObject> callback, String deviceId) {
        try {
            params.put(KEY_DEVICE_ID, deviceId);
            // The session id is read through the implementation class, so the application
            // singleton must be an MRGSApplicationImpl; the service singleton below carries the
            // same requirement for MRGServiceImpl.
            params.put(KEY_SESSION_ID, ((MRGSApplicationImpl) MRGSApplication.getInstance()).getSessionId());
            params.put(KEY_USER_ID, MRGSUsers.getInstance().getCurrentUserId());
            params.put(KEY_MY_GAMES_USER_ID, MyGamesUtils.retrieveUserId());
            params.put(KEY_IDFA, DeviceUtils.getAdvertisingId());
            params.put(KEY_IDFV, DeviceUtils.getVendorId());
            params.put(KEY_COUNTRY, MRGSDevice.getInstance().getCountry());
            params.put(KEY_LANGUAGE, MRGSDevice.getInstance().getLanguage());
            params.put(KEY_APP_VERSION, MRGSApplication.getInstance().getApplicationVersion());
            params.put(KEY_APP_BUILD, MRGSApplication.getInstance().getApplicationBuild());
            params.put(KEY_EVENT_TIME, MRGS.timeUnix());
            params.put(KEY_SYSTEM_VERSION, MRGSDevice.getInstance().getSystemVersion());
            params.put(KEY_MRGS_SDK_VERSION, "6.17.3:11408");

            String appsFlyerId = ((MRGServiceImpl)MRGService.getInstance()).getAppsFlyerId();
            if (MRGSStringUtils.isNotEmpty(appsFlyerId)) {
                params.put("appsflyerId", appsFlyerId);
            }
            // Reached only when every put above succeeded.
            callback.accept(params);
        } catch (JSONException e) {
            MRGSLog.error("MRGSTracker#enrich event failed, cause: " + e);
        }
    }
}
