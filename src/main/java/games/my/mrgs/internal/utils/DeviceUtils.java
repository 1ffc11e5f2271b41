/*
 * Gathers device facts and identifiers for the rest of the SDK: orientation, network state,
 * Android ID, advertising and vendor IDs from the Google, Huawei and Amazon clients, the WebView
 * user agent, and the AppsFlyer ID. collectDeviceInfo chains the asynchronous OpenUDID lookup to a
 * background task that builds one map and passes it to the caller's consumer. Most provider
 * accessors catch Throwable and return false or null, so one failing SDK does not stop the rest of
 * the collection. Play Services and HMS availability, and the user agent, are cached in static
 * fields that are filled once under the class lock.
 */
package games.my.mrgs.internal.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.huawei.hms.api.HuaweiApiAvailability;

import games.my.mrgs.MRGS;
import games.my.mrgs.MRGSDevice;
import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGService;
import games.my.mrgs.internal.MRGServiceImpl;
import games.my.mrgs.internal.identifier.AdvertisingIdClientWrapper;
import games.my.mrgs.internal.identifier.IdClient;
import games.my.mrgs.internal.identifier.OpenUDID;
import games.my.mrgs.internal.identifier.VendorIdClientWrapper;
import games.my.mrgs.internal.identifier.advertising.AmazonAdvertisingIdClient;
import games.my.mrgs.internal.identifier.advertising.GoogleAdvertisingIdClient;
import games.my.mrgs.internal.identifier.advertising.HuaweiAdvertisingIdClient;
import games.my.mrgs.internal.identifier.vendor.GoogleVendorIdClient;
import games.my.mrgs.internal.identifier.vendor.HuaweiVendorIdClient;
import games.my.mrgs.utils.MRGSStringUtils;
import games.my.mrgs.utils.MRGSThreadUtil;
import games.my.mrgs.utils.optional.Consumer;
import games.my.mrgs.utils.optional.Optional;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class DeviceUtils {
    /**
     * A null or failed user-agent lookup counts as an attempt. After three attempts, getUserAgent
     * stops trying and keeps returning the empty Optional.
     */
    private static final int USER_AGENT_MAX_ATTEMPTS = 3;
    /**
     * When set, getAndroidId returns null instead of reading the real Android ID.
     */
    public static boolean isAnonymizationEnabled;

    /**
     * These two fields are written only inside the synchronized block in getUserAgent.
     */
    private static Optional<String> userAgent = Optional.empty();
    private static int userAgentAttempts = 0;
    /**
     * A null value means the check has not run yet. The fields are volatile so the unsynchronized
     * first read in the double-checked lookup sees a value published by another thread.
     */
    private static volatile Boolean hasGoogleServices = null;
    private static volatile Boolean hasHuaweiServices = null;
    
    private DeviceUtils() {
    }

    public static boolean isPortraitOrientation(@NonNull Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * A reachability of 0 is treated as offline, and any exception also reports offline.
     */
    public static boolean isNetworkAvailable() {
        try {
            return MRGSDevice.getInstance().getReachability() != 0;
        } catch (Exception ignored) {
        }
        return false;
    }

    // Delivers user agent
    private static void deliverUserAgent(Consumer<String> deliver, Optional<String> userAgent) {
        // An absent user agent reaches the consumer as an empty string, never as null.
        deliver.accept(userAgent.orElse(""));
    }

    /**
     * Runs on the background thread started by collectDeviceInfoInBackground. The map always holds
     * the basic device keys. The advertisingIdentifier, identifierForVendor and testDevice keys
     * are added only when they apply, and the provider-specific IDs from collectAdvertisingIds are
     * merged last.
     */
    private static void collectDeviceInfoFromOpenUdid(MRGSDevice device, Consumer<Map<String, Object>> deliver, String openUdid) {
        HashMap<String, Object> vars = new HashMap<>();
        vars.put("openUDID", openUdid);
        vars.put("currentTime", MRGS.timeUnix());
        vars.put("screenScale", 1);
        vars.put("udid", getDeviceIdOrUUID());
        vars.put("language", device.getLanguage());
        vars.put("country", device.getCountry());
        vars.put("systemVersion", device.getSystemVersion());
        vars.put("name", device.getName());
        vars.put("model", device.getModel());
        vars.put("localizedModel", device.getModel());
        vars.put("systemName", device.getSystemName());
        vars.put("memoryMax", device.getHwMemoryMax());
        vars.put("memoryUse", device.getHwMemoryUse());
        vars.put("screenWidth", device.getScreenWidth());
        vars.put("screenHeight", device.getScreenHeight());
        vars.put("applicationWidth", device.getApplicationWidth());
        vars.put("applicationHeight", device.getApplicationHeight());
        vars.put("scaleDensity", device.getScreenScaleDensity());
        vars.put("screenDpiX", device.getScreenDpiX());
        vars.put("screenDpiY", device.getScreenDpiY());
        vars.put("timeZone", device.getTimeZone());
        vars.put("platform", device.getPlatform());
        vars.put("reachability", device.getReachability());
        vars.put("carrier", device.getCarrier());
        // The rooted flag is stored as the string "1" or "0", not as a boolean.
        vars.put("jailbreak", device.isRooted() ? "1" : "0");
        if (DeviceUtils.hasAdvertisingId()) {
            vars.put("advertisingIdentifier", DeviceUtils.getAdvertisingId());
        }
        if (DeviceUtils.hasVendorId()) {
            vars.put("identifierForVendor", DeviceUtils.getVendorId());
        }
        if (DeviceUtils.isTestDevice()) {
            vars.put("testDevice", 1);
        }

        vars.putAll(collectAdvertisingIds());

        deliver.accept(vars);
    }


    @NonNull
    public static Map<String, Object> collectAdvertisingIds() {
        Map<String, Object> vars = new HashMap<>();
        boolean hasGoogleServices = DeviceUtils.hasGoogleServices();
        vars.put("deviceHasGms", hasGoogleServices);
        if (hasGoogleServices) {
            if (DeviceUtils.isGaidAvailable()) {
                IdClient.Info gaidInfo = DeviceUtils.getGaidInfo();
                if (gaidInfo != null) {
                    vars.put("gaid", gaidInfo.getId());
                    // The LAT status values are booleans taken from isLimitAdTrackingEnabled.
                    vars.put("gaidLatStatus", gaidInfo.isLimitAdTrackingEnabled());
                }
            }
            if (DeviceUtils.isAsidAvailable()) {
                IdClient.Info asidInfo = DeviceUtils.getAsidInfo();
                if (asidInfo != null) {
                    vars.put("appSetId", asidInfo.getId());
                }
            }
        }
        boolean hasHuaweiServices = DeviceUtils.hasHuaweiServices();
        vars.put("deviceHasHms", hasHuaweiServices);
        if (hasHuaweiServices) {
            if (DeviceUtils.isOaidAvailable()) {
                IdClient.Info oaidInfo = DeviceUtils.getOaidInfo();
                if (oaidInfo != null) {
                    vars.put("oaid", oaidInfo.getId());
                    vars.put("oaidLatStatus", oaidInfo.isLimitAdTrackingEnabled());
                }
            }
            if (DeviceUtils.isOdidAvailable()) {
                IdClient.Info odidInfo = DeviceUtils.getOdidInfo();
                if (odidInfo != null) {
                    vars.put("odid", odidInfo.getId());
                }
            }
        }
        if (DeviceUtils.isAfidAvailable()) {
            IdClient.Info afidInfo = DeviceUtils.getAfidInfo();
            if (afidInfo != null) {
                vars.put("amazonAdvertisingId", afidInfo.getId());
                vars.put("amazonLatStatus", afidInfo.isLimitAdTrackingEnabled());
            }
        }
        return vars;
    }

    public static void collectDeviceInfo(@NonNull Consumer<Map<String, Object>> deliver) {
        // A null deliver throws NullPointerException right away, before any device work starts.
        Preconditions.checkNotNull(deliver, "Callback cannot be null");
        MRGSDevice device = MRGSDevice.getInstance();

        // The OpenUDID callback only hands off, so the full map is built in the task started by
        // collectDeviceInfoInBackground rather than in the callback.
        device.getOpenUDID(openUdid -> collectDeviceInfoInBackground(device, deliver, openUdid));
    }

    public static void collectDeviceInfoInBackground(MRGSDevice device, Consumer<Map<String, Object>> deliver, String openUdidCurrent) {
        MRGSThreadUtil.invokeInBackground(() -> collectDeviceInfoFromOpenUdid(device, deliver, openUdidCurrent));
    }

    @Nullable
    public static String getAndroidId() {
        String result = null;
        try {
            // With anonymization on, or if the device lookup throws, the result stays null.
            if (!isAnonymizationEnabled) {
                result = MRGSDevice.getInstance().getAndroidId();
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    public static boolean hasAndroidId() {
        // Returns true only for a non-null, non-empty Android ID.
        return MRGSStringUtils.isNotEmpty(getAndroidId());
    }

    @Nullable
    public static String getAdvertisingId() {
        String id = AdvertisingIdClientWrapper.getClient().getId();
        // IDs listed in IdClient.INVALID_IDS are reported as absent, the same as null.
        // hasAdvertisingId applies the same rule with a separate getId call.
        if (id == null || IdClient.INVALID_IDS.contains(id)) {
            return null;
        }

        return id;
    }

    public static boolean hasAdvertisingId() {
        String id = AdvertisingIdClientWrapper.getClient().getId();
        return id != null && !IdClient.INVALID_IDS.contains(id);
    }

    public static boolean isAfidAvailable() {
        // Throwable is caught, so Errors such as a class that fails to load also yield false,
        // after being logged. The other id accessors below follow this pattern, returning false or
        // null.
        try {
            Context context = MRGService.getAppContext();
            return AmazonAdvertisingIdClient.INSTANCE.isAvailable(context);
        } catch (Throwable e) {
            MRGSLog.error("isAfidAvailable failed", e);
        }
        return false;
    }

    @Nullable
    public static IdClient.Info getAfidInfo() {
        try {
            Context context = MRGService.getAppContext();
            return AmazonAdvertisingIdClient.INSTANCE.getInfo(context);
        } catch (Throwable e) {
            MRGSLog.error("getAfidInfo", e);
        }
        return null;
    }

    public static boolean isGaidAvailable() {
        try {
            Context context = MRGService.getAppContext();
            return GoogleAdvertisingIdClient.getClient().isAvailable(context);
        } catch (Throwable e) {
            MRGSLog.error("isGaidAvailable", e);
        }
        return false;
    }

    @Nullable
    public static IdClient.Info getGaidInfo() {
        try {
            Context context = MRGService.getAppContext();
            return GoogleAdvertisingIdClient.getClient().getInfo(context);
        } catch (Throwable e) {
            MRGSLog.error("getGaidInfo failed", e);
        }
        return null;
    }

    public static boolean isAsidAvailable() {
        try {
            Context context = MRGService.getAppContext();
            return GoogleVendorIdClient.getClient().isAvailable(context);
        } catch (Throwable e) {
            MRGSLog.error("isAsidAvailable", e);
        }
        return false;
    }

    public static IdClient.Info getAsidInfo() {
        try {
            Context context = MRGService.getAppContext();
            return GoogleVendorIdClient.getClient().getInfo(context);
        } catch (Throwable e) {
            MRGSLog.error("getAsidInfo", e);
        }
        return null;
    }

    public static boolean isOaidAvailable() {
        try {
            Context context = MRGService.getAppContext();
            return HuaweiAdvertisingIdClient.getClient().isAvailable(context);
        } catch (Throwable e) {
            MRGSLog.error("isOaidAvailable", e);
        }
        return false;
    }

    public static IdClient.Info getOaidInfo() {
        try {
            Context context = MRGService.getAppContext();
            return HuaweiAdvertisingIdClient.getClient().getInfo(context);
        } catch (Throwable e) {
            MRGSLog.error("getOaidInfo", e);
        }
        return null;
    }

    public static boolean isOdidAvailable() {
        try {
            Context context = MRGService.getAppContext();
            return HuaweiVendorIdClient.getClient().isAvailable(context);
        } catch (Throwable e) {
            MRGSLog.error("isOdidAvailable(", e);
        }
        return false;
    }

    public static IdClient.Info getOdidInfo() {
        try {
            Context context = MRGService.getAppContext();
            return HuaweiVendorIdClient.getClient().getInfo(context);
        } catch (Throwable e) {
            MRGSLog.error("etOdidInfo", e);
        }
        return null;
    }

    @Nullable
    public static String getVendorId() {
        String id = VendorIdClientWrapper.getClient().getId();
        if (id == null || IdClient.INVALID_IDS.contains(id)) {
            return null;
        }
        return id;
    }

    public static boolean hasVendorId() {
        String id = VendorIdClientWrapper.getClient().getId();
        return id != null && !IdClient.INVALID_IDS.contains(id);
    }


    @NonNull
    private static String getDeviceIdOrUUID() {
        try {
            Context context = MRGService.getAppContext();
            return OpenUDID.getInstance().generateDeviceIdDefault(context);
        } catch (Throwable e) {
            MRGSLog.warning("Couldn't generate DeviceIdOrUUID");
            return "";
        }
    }

    @NonNull
    public static Optional<String> getUserAgent(Context context) {
        if (!userAgent.isPresent() && userAgentAttempts < DeviceUtils.USER_AGENT_MAX_ATTEMPTS && context != null) {
            synchronized (DeviceUtils.class) {
                if (!userAgent.isPresent() && userAgentAttempts < DeviceUtils.USER_AGENT_MAX_ATTEMPTS) {
                    ++userAgentAttempts;
                    try {
                        userAgent = Optional.ofNullable(WebSettings.getDefaultUserAgent(context));
                    } catch (Throwable e) {
                        MRGSLog.vp("DeviceUtils#getUserAgent exception: " + e);
                        // On failure, the JVM http.agent property is the fallback. A null value
                        // leaves the Optional empty.
                        userAgent = Optional.ofNullable(System.getProperty("http.agent"));
                    }
                }
            }
        }
        return userAgent;
    }

    public static void getUserAgentAsync(@NonNull Context context, @NonNull Consumer<String> consumer) {
        // The lookup runs through MRGSThreadUtil.invokeInBackground, and its result goes to
        // deliverUserAgent, which passes it to the consumer.
        MRGSThreadUtil.invokeInBackground(
                () -> getUserAgent(context).get(),
                result -> deliverUserAgent(consumer, result)
        );
    }

    static public boolean isTestDevice() {
        // Any exception from the service counts as not a test device.
        try {
            return MRGService.getInstance().isTestDevice();
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean hasGoogleServices() {
        // The check runs at most once per process. A failure caches FALSE, so later calls do not
        // retry.
        Boolean result = hasGoogleServices;
        if (result == null) {
            synchronized (DeviceUtils.class) {
                result = hasGoogleServices;
                if (result == null) {
                    try {
                        Context context = MRGService.getAppContext();
                        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
                        // Only ConnectionResult.SUCCESS counts as available, so any other status
                        // is cached as false.
                        result = availability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
                        hasGoogleServices = result;
                    } catch (Throwable e) {
                        result = Boolean.FALSE;
                        hasGoogleServices = result;
                        MRGSLog.warning("Couldn't check Google services on this device, cause: " + e);
                    }
                }
            }
        }
        // The identity comparison works because autoboxing a boolean always yields the canonical
        // Boolean.TRUE or Boolean.FALSE.
        return result == Boolean.TRUE;
    }

    public static boolean hasHuaweiServices() {
        Boolean result = hasHuaweiServices;
        if (result == null) {
            synchronized (DeviceUtils.class) {
                result = hasHuaweiServices;
                if (result == null) {
                    try {
                        Context context = MRGService.getAppContext();
                        HuaweiApiAvailability availability = HuaweiApiAvailability.getInstance();
                        // Only a return value of 0 is taken as available. Any other value is
                        // cached as false.
                        result = availability.isHuaweiMobileServicesAvailable(context) == 0;
                        hasHuaweiServices = result;
                    } catch (Throwable e) {
                        result = Boolean.FALSE;
                        hasHuaweiServices = result;
                        MRGSLog.warning("Couldn't check Huawei services on this device, cause: " + e);
                    }
                }
            }
        }
        return result == Boolean.TRUE;
    }

    public static boolean hasAppsFlyerId() {
        return MRGSStringUtils.isNotEmpty(getAppsFlyerId());
    }

    @Nullable
    public static String getAppsFlyerId() {
        String result = null;
        try {
            // Any exception, including a ClassCastException when the service is another MRGService
            // implementation, gives null.
            result = ((MRGServiceImpl) MRGService.getInstance()).getAppsFlyerId();
        } catch (Exception ignored) {

        }

        return result;
    }

    // Synchronously retrieve device ID in background thread.
    @Nullable
    public static String getDeviceIdBlocking() {
        FutureTask<String> task = new FutureTask<>(new DeviceIdCallable());
        try {
            MRGSThreadUtil.getExecutor().submit(task);
            return task.get(15L, TimeUnit.SECONDS);
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            MRGSLog.vp("DeviceUtils#getDeviceIdBlocking exception: " + e);
        }
        return null;
    }

    public static int getTargetVersion(@NonNull Context context) {
        try {
            // Returns 0 when the package's own ApplicationInfo cannot be found.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            MRGSLog.vp("DeviceUtils#getTargetVerion exception: " + e);
        }
        return 0;
    }
}
