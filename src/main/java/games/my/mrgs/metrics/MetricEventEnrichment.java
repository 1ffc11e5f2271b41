/*
 * Adds device, user and application identifiers to a metric event and hands the enriched copy to a
 * callback. All of the work runs inside the getOpenUDID callback, so when the consumer is called
 * depends on when MRGSDevice delivers the open UDID, not on when enrich returns.
 */
package games.my.mrgs.metrics;

import androidx.annotation.NonNull;

import games.my.mrgs.MRGSApplication;
import games.my.mrgs.MRGSDevice;
import games.my.mrgs.MRGSUsers;
import games.my.mrgs.MRGService;
import games.my.mrgs.internal.mygames.MyGamesUtils;
import games.my.mrgs.internal.utils.DeviceUtils;
import games.my.mrgs.utils.MRGSStringUtils;
import games.my.mrgs.utils.optional.Consumer;

/**
 * Enriches the event with common device, user and application parameters
 */
final class MetricEventEnrichment {

    private static final String KEY_USER_ID = "userId";
    private static final String KEY_MY_GAMES_USER_ID = "mygamesUserId";
    private static final String KEY_IDFA = "idfa";
    private static final String KEY_IDFV = "idfv";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_DEVICE_ID = "deviceId";
    private static final String KEY_APP_VERSION = "appVersion";
    private static final String KEY_APP_BUILD = "appBuild";

    @SuppressWarnings("checkstyle:HiddenField")
    public static void enrich(@NonNull final MetricEvent event, @NonNull final Consumer<MetricEvent> callback) {
        MRGSDevice.getInstance().getOpenUDID(new MRGSDevice.CallbackOpenUDID() {
            @Override
            public void result(String openUDID) {
                // The new builder copies the event's parameters. putOpt drops any lookup that
                // returns null and overwrites a key the event already carries, so these common
                // values replace caller-set ones with the same name.
                final MetricEvent.Builder builder =
                    event.newBuilder()
                        .putOpt(KEY_DEVICE_ID, openUDID)
                        .putOpt(KEY_USER_ID, MRGSUsers.getInstance().getCurrentUserId())
                        .putOpt(KEY_MY_GAMES_USER_ID, MyGamesUtils.retrieveUserId())
                        .putOpt(KEY_IDFA, DeviceUtils.getAdvertisingId())
                        .putOpt(KEY_IDFV, DeviceUtils.getVendorId())
                        .putOpt(KEY_COUNTRY, MRGSDevice.getInstance().getCountry())
                        .putOpt(KEY_LANGUAGE, MRGSDevice.getInstance().getLanguage())
                        .putOpt(KEY_APP_VERSION, MRGSApplication.getInstance().getApplicationVersion())
                        .putOpt(KEY_APP_BUILD, MRGSApplication.getInstance().getApplicationBuild());
                // The AppsFlyer id requires the service instance to be MRGServiceImpl. It is added
                // only when non-empty, unlike the fields above, which are kept even when they are
                // empty strings.
                final String appsFlyerId = ((games.my.mrgs.internal.MRGServiceImpl) MRGService.getInstance()).getAppsFlyerId();
                if (MRGSStringUtils.isNotEmpty(appsFlyerId)) {
                    final String APPSFLYER_TRACKING_KEY = "appsflyerId";
                    builder.putOpt(APPSFLYER_TRACKING_KEY, appsFlyerId);
                }
                // build restamps eventTime, so the stored time is the moment enrichment finished
                // rather than when the event was first built.
                callback.accept(builder.build());
            }
        });
    }

    public MetricEventEnrichment() {
    }

}
