/*
 * Implements the MRGSDevice contract on Android by gathering device, screen, locale, network,
 * memory and identifier facts from system services, Build constants, /proc/meminfo and the file
 * system. Many getters compute their value on the first call, keep it in a field and return that
 * field afterwards; every screen value is read from one cached DisplayMetrics. Slow lookups (total
 * memory, the root check and the vendor, advertising and Google advertising IDs) run through
 * MRGSThreadUtil on a background thread and write volatile fields, and the identifier results
 * reach their callbacks on the UI thread. getSendDictionary ties this together: it waits for the
 * OpenUDID, then fills an MRGSMap with the other values and passes it to the caller.
 */
package games.my.mrgs.internal;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGS;
import games.my.mrgs.MRGSDevice;
import games.my.mrgs.MRGSError;
import games.my.mrgs.MRGSGeoIpInfo;
import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSMap;
import games.my.mrgs.MRGService;
import games.my.mrgs.internal.identifier.AdvertisingIdClientWrapper;
import games.my.mrgs.internal.identifier.IdClient;
import games.my.mrgs.internal.identifier.OpenUDID;
import games.my.mrgs.internal.identifier.VendorIdClientWrapper;
import games.my.mrgs.internal.identifier.advertising.GoogleAdvertisingIdClient;
import games.my.mrgs.internal.utils.DeviceUtils;
import games.my.mrgs.internal.utils.Preconditions;
import games.my.mrgs.utils.MRGSStringUtils;
import games.my.mrgs.utils.MRGSThreadUtil;
import games.my.mrgs.utils.optional.BiConsumer;
import games.my.mrgs.utils.optional.Consumer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DeviceImpl extends MRGSDevice {

    /**
     * Returned by both getPlatform and getSystemName, so the two always agree.
     */
    private static final String DEFAULT_SYSTEM_NAME = "Android";

    /**
     * Written on a background thread in retrieveGoogleAdvertisingId and read from the caller's
     * thread, hence volatile; the flag below is set only when a non-null ID was fetched.
     */
    private volatile String googleAdvertisingId;
    private volatile boolean hasGoogleAdvertisingId;

    /**
     * Zero means "not read yet": the getters refill these from DisplayMetrics while they are zero,
     * so a real zero reading is fetched again on every call.
     */
    private int applicationHeight = 0;
    private int applicationWidth = 0;

    private float screenDpiX = 0;
    private float screenDpiY = 0;
    private float screenScaledDensity = 0;

    /**
     * Filled on the first successful lookup and reused for every later screen query.
     */
    private DisplayMetrics _displayMetrics = null;

    private String _androidId = null;

    /**
     * Null means the root check has not started; after the first call it holds FALSE until the
     * background check may switch it to TRUE.
     */
    private volatile Boolean isRooted = null;

    private String _macAddress = null;
    private String _macAddressMD5 = null;
    private String _carrier = null;
    private String _model = null;

    /**
     * Set from the OpenUDID callback, which may run on another thread, so it is volatile.
     */
    private volatile String _openUDID = null;

    /**
     * Total RAM in megabytes as text, written by the background reader started in getHwMemoryMax.
     */
    private volatile String _memoryMax = null;
    /**
     * Keeps a second getHwMemoryMax call from starting another background read while one is in
     * progress; cleared when the read finishes.
     */
    private volatile boolean _memoryMaxRunning = false;
    private volatile String _memoryUse = null;

    private @Nullable
    Context getContext() {
        return MRGService.getAppContext();
    }

    /**
     * Asks OpenUDID for its default device ID on every call, with no caching here; used for the
     * "udid" entry of the send dictionary.
     */
    private @NonNull
    String getDeviceIdOrUUID() {
        MRGSLog.function();
        String udid = OpenUDID.getInstance().generateDeviceIdDefault(getContext());
        return udid;
    }

    /**
     * Returns null when no context is available or the lookup throws; a failed lookup leaves the
     * cache empty, so the next call tries again.
     */
    private @Nullable
    DisplayMetrics getDisplayMetrics() {
        if (_displayMetrics != null) {
            return _displayMetrics;
        }

        try {
            Context context = getContext();
            if (context == null) {
                return null;
            }
            // Resources are taken from the application context rather than whichever context
            // MRGService holds.
            context = context.getApplicationContext();
            if (context == null) {
                return null;
            }
            _displayMetrics = context.getResources().getDisplayMetrics();
        } catch (Throwable e) {
            Log.e("MRGSDevice", "getDisplayMetrics exception " + e.getMessage(), e);
        }
        return _displayMetrics;
    }

    // 0 - not connected, 1 - connected, 2 - connected via a fast network (wifi/ethernet)
    private int isConnected(@NonNull Context context) {
        int result = 0;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        boolean connected = false;
        boolean fastInternet = false;
        // Scans every network instead of only the active one: any connected network sets
        // "connected", and a single Wi-Fi or Ethernet network among them is enough for 2. With
        // only a connected mobile network the result is 1.
        for (Network network : cm.getAllNetworks()) {
            NetworkInfo info = cm.getNetworkInfo(network);
            if (info != null && info.isConnected()) {
                connected = true;
                fastInternet = fastInternet || isFastInternet(info.getType());
            }
        }
        if (connected) {
            result = fastInternet ? 2 : 1;
        }
        return result;
    }

    /**
     * Only TYPE_ETHERNET and TYPE_WIFI count as fast; mobile and every other type return false.
     */
    private static boolean isFastInternet(int value) {
        switch (value) {
            case ConnectivityManager.TYPE_ETHERNET:
                return true;
            case ConnectivityManager.TYPE_WIFI:
                return true;
            default:
                return false;
        }
    }

    /**
     * Builds "<dir>/su" for each entry and stops at the first one that exists; the slash check
     * keeps "/sbin/" and "/system/bin" both mapping to ".../su" without a double slash.
     */
    private static boolean isSuExists(String[] path) {
        String su = "su";
        for (String aPath : path) {
            String finalPath = (aPath.endsWith("/")) ? aPath + su : aPath + "/" + su;
            if (new File(finalPath).exists()) return true;
        }
        return false;
    }

    /**
     * Clears the cached value so that the next getHwMemoryUse call measures again, then queues a
     * runnable on a background thread.
     */
    public void updateHwMemoryUse() {
        _memoryUse = null;
        MRGSThreadUtil.invokeInBackground(new GeoIpOrMemoryRunnable(this, 1));
    }

    @Override
    public String getAndroidId() {
        MRGSLog.function();
        // An absent ANDROID_ID is stored as "" so that the settings provider is queried only once.
        if (_androidId == null) {
            _androidId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (_androidId == null)
                _androidId = "";
        }

        return _androidId;
    }

    /**
     * Reports DisplayMetrics.heightPixels; getScreenHeight delegates here, so both names return
     * the same number.
     */
    @Override
    public int getApplicationHeight() {
        MRGSLog.function();
        if (applicationHeight == 0 && getDisplayMetrics() != null) {
            applicationHeight = getDisplayMetrics().heightPixels;
        }
        return applicationHeight;
    }

    @Override
    public int getApplicationWidth() {
        MRGSLog.function();
        if (applicationWidth == 0 && getDisplayMetrics() != null) {
            applicationWidth = getDisplayMetrics().widthPixels;
        }
        return applicationWidth;
    }

    @Override
    public @NonNull
    String getBuildSerial() {
        MRGSLog.function();
        return Build.SERIAL;
    }

    /**
     * Any failure, including a missing telephony service, is logged and cached as "", so the
     * lookup is never repeated.
     */
    @Override
    public String getCarrier() {
        MRGSLog.function();
        if (_carrier == null) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
                _carrier = telephonyManager.getSimOperatorName();
            } catch (Throwable e) {
                Log.e("MRGSDevice::getCarrier", "Throwable " + e.getMessage(), e);
            }
            if (_carrier == null)
                _carrier = "";
        }
        return _carrier;
    }

    /**
     * Tries the network country ISO first, then the SIM country ISO, then the default locale's
     * country; the result is not cached.
     */
    @Override
    public String getCountry() {
        MRGSLog.function();
        String country = "";

        try {
            TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                country = telephonyManager.getNetworkCountryIso();

                if (country == null || country.length() < 1) {
                    country = telephonyManager.getSimCountryIso();
                }
            }
        } catch (Throwable e) {
            Log.e("MRGSDevice::getCountry", "Throwable " + e.getMessage(), e);
        }

        if ((country == null || country.length() < 1) && Locale.getDefault() != null) {
            country = Locale.getDefault().getCountry();
        }

        // Upper-cases the result, e.g. "us" from the network becomes "US"; if every source gives
        // nothing the result is "".
        return (country != null) ? country.toUpperCase() : "";
    }

    /**
     * Rejects a null callback up front, then leaves the fetch and the delivery of the result to
     * the shared GeoIpInfoFetcher.
     */
    @Override
    public void getGeoIpInfo(@NonNull final BiConsumer<MRGSGeoIpInfo, MRGSError> callback) {
        MRGSLog.function();
        Preconditions.checkNotNull(callback, "callback cannot be null");
        final GeoIpInfoFetcher fetcher = GeoIpInfoFetcher.getDefault();
        fetcher.fetchGeoIpInfo(callback);
    }

    /**
     * Registers the result listener before launching the picker so that the activity result cannot
     * arrive unobserved.
     */
    @Override
    public void getGoogleAccountAsync(Activity activity, final MRGSGoogleAccountListener listener) {
        MRGSLog.function();
        final MRGServiceImpl service = (MRGServiceImpl) MRGService.getInstance();
        service.registerResultListener(new OnActivityResultListener() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                // Request code 10012 matches the one used in startActivityForResult below; results
                // for other requests are ignored and the listener stays registered.
                if (requestCode == 10012) {
                    // The listener removes itself on its first matching result, whatever the
                    // result code, so each call gets at most one answer.
                    service.unregisterResultListener(this);

                    if (resultCode == Activity.RESULT_OK) {
                        // A RESULT_OK without data, or any result code other than OK or CANCELED,
                        // produces no listener call.
                        if (data != null) {
                            String accountType = data.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE);
                            String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                            listener.onGoogleAccountReceived(accountName);
                        }
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        // Cancelling the picker is reported as an empty account name.
                        listener.onGoogleAccountReceived("");
                        MRGSLog.d("getGoogleAccountAsync user canceled account choosing");
                    }
                }
            }
        });

        // Restricts the chooser to accounts of type "com.google".
        Intent accountPicker = AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, null, null, null, null);
        activity.startActivityForResult(accountPicker, 10012);
    }

    /**
     * Returns whatever is cached at call time; the first call only starts the background read, so
     * the value appears on a later call once the reader has finished.
     */
    @Override
    public @NonNull
    String getHwMemoryMax() {
        MRGSLog.function();
        if (_memoryMax == null && !_memoryMaxRunning) {
            _memoryMaxRunning = true;
            MRGSThreadUtil.invokeInBackground(new Runnable() {
                @Override
                public void run() {
                    long total = 0;

                    RandomAccessFile reader = null;
                    try {
                        // Reads the first four lines of /proc/meminfo, each shaped like "Name:
                        // 12345 kB".
                        reader = new RandomAccessFile("/proc/meminfo", "r");
                        long[] mi = new long[4];

                        for (int i = 0; i < 4; i++) {
                            // Takes the text after the colon, drops "kB" and trims it, e.g.
                            // "MemTotal:  3915776 kB" gives 3915776; a line in another shape
                            // throws and is caught below.
                            mi[i] = Long.parseLong(reader.readLine().split(":")[1].replace("kB", "").trim());
                        }

                        // Converts kB to MB, e.g. 3915776 / 1024 = 3824; the free figure from the
                        // next three lines is only logged.
                        total = mi[0] / 1024;
                        long free = (mi[1] + mi[2] + mi[3]) / 1024;
                        MRGSLog.d("total " + total + " free " + free + " rate " + (int) ((float) (total - free) / total * 100.0f));
                    } catch (Exception e) {
                        Log.e("MRGService", e.getMessage(), e);
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException e) {
                                Log.e("MRGService", e.getMessage(), e);
                            }
                        }
                        // Runs in finally, so a failed read still stores "0" (total keeps its
                        // initial value) and clears the running flag.
                        _memoryMax = "" + total;
                        _memoryMaxRunning = false;
                    }
                }
            });
        }
        return _memoryMax;
    }

    /**
     * Measures this process's total PSS once and caches it until updateHwMemoryUse clears the
     * value.
     */
    @Override
    public String getHwMemoryUse() {
        MRGSLog.function();
        // Without a context or an ActivityManager the value is cached as "0".
        if (_memoryUse != null)
            return _memoryUse;

        ActivityManager activityManager = (getContext() != null) ?
                (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE) :
                null;
        if (activityManager == null) {
            _memoryUse = "0";
            return _memoryUse;
        }

        int heapSizeMb = 0;
        // Only the current pid is requested, so at most one entry is expected; the loop keeps the
        // last one.
        Debug.MemoryInfo[] memoryInfos = activityManager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
        if (memoryInfos != null) {
            for (Debug.MemoryInfo memoryInfo : memoryInfos) {
                // getTotalPss is in kB, so 153600 kB becomes "150" (MB).
                heapSizeMb = memoryInfo.getTotalPss() / 1024;
            }
        }
        _memoryUse = heapSizeMb + "";
        return _memoryUse;
    }

    @Override
    public @NonNull
    String getLanguage() {
        MRGSLog.function();
        String language = Locale.getDefault().getLanguage();
        return language;
    }

    /**
     * Any failure, such as a missing Wi-Fi service or connection info, yields "" and leaves the
     * cache empty, so the next call tries again.
     */
    @Override
    public String getMacAddressWiFi() {
        MRGSLog.function();
        try {
            if (_macAddress == null) {
                WifiManager manager;
                try {
                    manager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                } catch (Exception e) {
                    return "";
                }
                String macAddress = manager.getConnectionInfo().getMacAddress();
                // Upper-cases the address before caching it, e.g. "02:00:00:aa:bb:cc" becomes
                // "02:00:00:AA:BB:CC".
                _macAddress = macAddress.toUpperCase();
            }
            return _macAddress;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Hashes the text returned by getMacAddressWiFi, so an empty address still produces and caches
     * the MD5 of "".
     */
    @Override
    public String getMacAddressWiFiMD5() {
        MRGSLog.function();
        if (_macAddressMD5 == null) {
            String mac = getMacAddressWiFi();
            if (mac != null) {
                _macAddressMD5 = MRGS.md5(mac);
            }
        }
        return _macAddressMD5;
    }

    @Override
    public @NonNull
    String getModel() {
        MRGSLog.function();
        // Joins manufacturer and model with a space; getName returns the same string.
        if (_model == null) {
            _model = Build.MANUFACTURER + " " + Build.MODEL;
        }
        return _model;
    }

    @Override
    public @NonNull
    String getName() {
        MRGSLog.function();
        return getModel();
    }

    /**
     * Delivers a cached ID synchronously on the calling thread; otherwise the result arrives on
     * whatever thread OpenUDID uses for its consumer.
     */
    @Override
    public void getOpenUDID(final CallbackOpenUDID callback) {
        MRGSLog.function();
        Log.d("MRGSDevice", "getOpenUDID, called with callback = [" + callback + "]");

        if (_openUDID != null) {
            Log.d("MRGSDevice", "getOpenUDID, return cached result: " + _openUDID);
            callback.result(_openUDID);
            return;
        }

        // A missing context gives a null result that is not cached, so a later call tries again.
        Context context = MRGService.getAppContext();
        if (context == null) {
            Log.e("MRGSDevice", "Could getOpenUDID because context is null");
            callback.result(null);
            return;
        }

        // The consumer stores the ID before invoking the callback, so calls made after delivery
        // take the cached path.
        OpenUDID.getInstance().retrieveOpenUDID(context, new Consumer<String>() {
            @Override
            public void accept(@NonNull String openUdid) {
                _openUDID = openUdid;
                callback.result(openUdid);
            }
        });
    }

    @Override
    public @NonNull
    String getPlatform() {
        MRGSLog.function();
        return DEFAULT_SYSTEM_NAME;
    }

    /**
     * Returns 0, 1 or 2 as defined for isConnected; nothing is cached, so each call reflects the
     * current networks.
     */
    @Override
    public int getReachability() {
        MRGSLog.function();
        return isConnected(getContext());
    }

    /**
     * Physical horizontal DPI from DisplayMetrics.xdpi, cached once it is non-zero.
     */
    @Override
    public float getScreenDpiX() {
        MRGSLog.function();
        if (screenDpiX == 0 && getDisplayMetrics() != null) {
            screenDpiX = getDisplayMetrics().xdpi;
        }
        return screenDpiX;
    }

    @Override
    public float getScreenDpiY() {
        MRGSLog.function();
        if (screenDpiY == 0 && getDisplayMetrics() != null) {
            screenDpiY = getDisplayMetrics().ydpi;
        }
        return screenDpiY;
    }

    @Override
    public int getScreenHeight() {
        MRGSLog.function();
        return getApplicationHeight();
    }

    /**
     * Font scaling factor from DisplayMetrics.scaledDensity, cached once it is non-zero.
     */
    @Override
    public float getScreenScaleDensity() {
        MRGSLog.function();
        if (screenScaledDensity == 0 && getDisplayMetrics() != null) {
            screenScaledDensity = getDisplayMetrics().scaledDensity;
        }
        return screenScaledDensity;
    }

    @Override
    public int getScreenWidth() {
        MRGSLog.function();
        return getApplicationWidth();
    }

    /**
     * Builds the dictionary inside the OpenUDID callback, so the callback runs on the thread that
     * delivers the OpenUDID.
     */
    @Override
    public void getSendDictionary(final @NonNull Callback callback) {
        MRGSLog.function();
        getOpenUDID(new CallbackOpenUDID() {
            @Override
            public void result(String openUdid) {
                MRGSMap dictionary = new MRGSMap();
                dictionary.addObject("openUDID", openUdid);
                // Besides the OpenUDID, the "udid" entry holds OpenUDID's default device ID, and
                // advertising and vendor IDs are added only when DeviceUtils reports that they are
                // available.
                dictionary.addObject("udid", getDeviceIdOrUUID());
                if (DeviceUtils.hasAdvertisingId()) {
                    dictionary.addObject("advertisingIdentifier", DeviceUtils.getAdvertisingId());
                }
                if (DeviceUtils.hasVendorId()) {
                    dictionary.addObject("identifierForVendor", DeviceUtils.getVendorId());
                }
                dictionary.addObject("language", getLanguage());
                dictionary.addObject("country", getCountry());
                dictionary.addObject("systemVersion", getSystemVersion());
                dictionary.addObject("name", getName());
                dictionary.addObject("model", getModel());
                dictionary.addObject("localizedModel", getModel());
                dictionary.addObject("systemName", getSystemName());
                // memoryMax and jailbreak reflect only what the background tasks have finished so
                // far, so early calls can carry an unset memoryMax and "0".
                dictionary.addObject("memoryMax", getHwMemoryMax());
                dictionary.addObject("memoryUse", getHwMemoryUse());
                // screenWidth and applicationWidth hold the same value because getScreenWidth
                // delegates to getApplicationWidth; the heights likewise.
                dictionary.addObject("screenWidth", getScreenWidth());
                dictionary.addObject("screenHeight", getScreenHeight());
                dictionary.addObject("applicationWidth", getApplicationWidth());
                dictionary.addObject("applicationHeight", getApplicationHeight());
                // screenScale is always sent as the constant 1; the real density factor is sent as
                // scaleDensity.
                dictionary.addObject("screenScale", 1);
                dictionary.addObject("scaleDensity", getScreenScaleDensity());
                dictionary.addObject("screenDpiX", getScreenDpiX());
                dictionary.addObject("screenDpiY", getScreenDpiY());
                dictionary.addObject("currentTime", MRGS.timeUnix());
                dictionary.addObject("timeZone", getTimeZone());
                dictionary.addObject("platform", getPlatform());
                dictionary.addObject("reachability", getReachability());
                dictionary.addObject("carrier", getCarrier());
                if (DeviceUtils.isTestDevice()) {
                    dictionary.addObject("testDevice", 1);
                }
                // Any "testDevice" entry appears only for test devices, and "jailbreak" is "1" or
                // "0" from the cached root flag.
                dictionary.addObject("jailbreak", isRooted() ? "1" : "0");

                callback.callback(dictionary);
            }
        });
    }

    /**
     * Estimates the height as 25 dp converted to pixels, rounded up, e.g. density 2.625 gives
     * ceil(65.625) = 66; without display metrics it returns 0.
     */
    @Override
    public int getStatusBarHeight() {
        MRGSLog.function();

        int pixel = 0;
        if (getDisplayMetrics() != null) {
            pixel = (int) Math.ceil((float) getDisplayMetrics().density * 25.0f);
        }

        return pixel;
    }

    @Override
    public @NonNull
    String getSystemName() {
        MRGSLog.function();
        return DEFAULT_SYSTEM_NAME;
    }

    @Override
    public @NonNull
    String getSystemVersion() {
        MRGSLog.function();
        return Build.VERSION.RELEASE;
    }

    @Override
    public @NonNull
    String getTimeZone() {
        MRGSLog.function();
        TimeZone timezone = TimeZone.getDefault();
        // offset in minutes
        int offset = timezone.getOffset(new Date().getTime()) / 1000 / 60;

        // Integer division truncates toward zero, so -330 minutes gives hours -5 and |(-330 % 60)|
        // = 30 minutes.
        int hours = offset / 60;
        int minutes = Math.abs(offset % 60);

        // The sign comes from the whole offset, not from hours, so -30 minutes gives "-0030" even
        // though hours is 0; +180 gives "+0300" and -330 gives "-0530".
        String sign = offset >= 0 ? "+" : "-";
        int absHours = Math.abs(hours);
        return String.format(Locale.ENGLISH, "%s%02d%02d", sign, absHours, minutes);
    }

    /**
     * A cached vendor ID is delivered on the UI thread without a background step; otherwise the
     * client fetches it in the background, and every outcome is posted back to the UI thread.
     */
    @Override
    public void getVendorId(@NonNull final Context context, @NonNull final OnVendorIdCallback callback) {
        MRGSLog.function();

        final IdClient client = VendorIdClientWrapper.getClient();

        final String vendorId = client.getId();
        if (MRGSStringUtils.isNotEmpty(vendorId)) {
            MRGSThreadUtil.invokeInUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(vendorId);
                }
            });
        } else {
            // Unlike getAdvertisingId, the fetched ID is passed on unfiltered, so a null or empty
            // ID still reaches onSuccess.
            MRGSThreadUtil.invokeInBackground(new Runnable() {
                @Override
                public void run() {
                    try {
                        final String id = client.getInfo(context).getId();

                        MRGSThreadUtil.invokeInUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(id);
                            }
                        });
                    } catch (final NoClassDefFoundError err) {
                        // NoClassDefFoundError is an Error, not an Exception, so it needs its own
                        // catch; it is handed to the callback as a ClassNotFoundException with the
                        // same message and cause.
                        Log.v("MRGSDevice", "getVendorId failed, cause: " + err.getMessage());
                        MRGSThreadUtil.invokeInUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(new ClassNotFoundException(err.getMessage(), err.getCause()));
                            }
                        });
                    } catch (final Exception ex) {
                        Log.v("MRGSDevice", "getVendorId, fail to retrieve vendor ID: " + ex.getMessage());
                        MRGSThreadUtil.invokeInUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(ex);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Answers from the vendor ID client's own state without fetching anything.
     */
    @Override
    public boolean hasVendorId() {
        MRGSLog.function();
        return VendorIdClientWrapper.getClient().hasId();
    }

    /**
     * Reports whether the advertising ID client already holds an ID; no lookup is started.
     */
    @Override
    public boolean isAdvertisingIdSet() {
        MRGSLog.function();
        return AdvertisingIdClientWrapper.getClient().hasId();
    }

    /**
     * The first call returns FALSE immediately and starts the file checks in the background; later
     * calls return TRUE only after that check has found a marker.
     */
    @Override
    public boolean isRooted() {
        MRGSLog.function();
        if (isRooted == null) {
            isRooted = Boolean.FALSE;
            MRGSThreadUtil.invokeInBackground(new Runnable() {
                @Override
                public void run() {
                    if (new File("/system/app/Superuser.apk").exists()) {
                        isRooted = Boolean.TRUE;
                    } else {
                        // Checks every directory on the process PATH first, then a fixed list of
                        // common su locations; a null PATH skips both checks and the flag stays
                        // FALSE.
                        String path = System.getenv("PATH");
                        if (path != null) {
                            String[] pathSplit = path.split(":");

                            if (isSuExists(pathSplit)) {
                                isRooted = Boolean.TRUE;
                            } else {
                                String[] paths = {"/sbin/",
                                        "/system/bin/", "/system/xbin/",
                                        "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/",
                                        "/system/bin/failsafe/", "/data/local/"};

                                if (isSuExists(paths)) {
                                    isRooted = Boolean.TRUE;
                                }
                            }
                        }
                    }
                }
            });
        }
        return isRooted;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the settings screen start from a context that is not an
     * Activity, such as the application context.
     */
    @Override
    public void openApplicationDetailsSettings(@NonNull Context context) {
        MRGSLog.function();

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Returns only the ID already held by the advertising ID client; it starts no lookup, so it
     * may be null.
     */
    @Override
    @Nullable
    public String getAdvertisingId() {
        MRGSLog.function();
        final IdClient client = AdvertisingIdClientWrapper.getClient();
        return client.getId();
    }

    /**
     * Same flow as getVendorId, except that a null or empty fetched ID is turned into "" before
     * onSuccess.
     */
    @Override
    public void getAdvertisingId(@NonNull final Context context, @NonNull final AdvertisingIdCallback callback) {
        MRGSLog.function();

        final IdClient client = AdvertisingIdClientWrapper.getClient();

        final String adid = client.getId();
        if (MRGSStringUtils.isNotEmpty(adid)) {
            MRGSThreadUtil.invokeInUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(adid);
                }
            });
        } else {
            MRGSThreadUtil.invokeInBackground(new Runnable() {
                @Override
                public void run() {
                    try {
                        String advertId = client.getInfo(context).getId();
                        final String id = MRGSStringUtils.isNotEmpty(advertId) ? advertId : "";

                        MRGSThreadUtil.invokeInUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(id);
                            }
                        });
                    } catch (final NoClassDefFoundError err) {
                        Log.v("MRGSDevice", "#getAdvertisingId failed, cause: " + err.getMessage());
                        MRGSThreadUtil.invokeInUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(new ClassNotFoundException(err.getMessage(), err.getCause()));
                            }
                        });
                    } catch (final Exception ex) {
                        Log.v("MRGSDevice", "#getAdvertisingId, fail to retrieve advertising ID: " + ex.getMessage());
                        MRGSThreadUtil.invokeInUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(ex);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Uses the Google Play advertising ID client directly and keeps its own cache in the two
     * volatile fields, separate from the AdvertisingIdClientWrapper used above.
     */
    @Override
    public void retrieveGoogleAdvertisingId(@NonNull final AdvertisingIdCallback callback) {
        MRGSLog.function();

        if (hasGoogleAdvertisingId) {
            MRGSThreadUtil.invokeInUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(googleAdvertisingId);
                }
            });
        } else {
            MRGSThreadUtil.invokeInBackground(new Runnable() {
                @Override
                public void run() {
                    try {
                        final IdClient client = GoogleAdvertisingIdClient.getClient();

                        // Both fields are written on the background thread before the UI-thread
                        // callback is posted, so later calls can take the cached branch.
                        googleAdvertisingId = client.getInfo(getContext()).getId();
                        // A null ID is still passed to onSuccess but is not marked as cached, so
                        // the next call fetches again.
                        hasGoogleAdvertisingId = googleAdvertisingId != null;

                        MRGSThreadUtil.invokeInUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(googleAdvertisingId);
                            }
                        });
                    } catch (final NoClassDefFoundError err) {
                        Log.v("MRGSDevice", "retrieveGoogleAdvertisingId failed, Google Play Services not found! Could not retrieve Advertising ID: " + err.getMessage());
                        MRGSThreadUtil.invokeInUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(new ClassNotFoundException(err.getMessage(), err.getCause()));
                            }
                        });
                    } catch (final Exception ex) {
                        Log.v("MRGSDevice", "retrieveGoogleAdvertisingId, fail to retrieve Advertising ID: " + ex.getMessage());
                        MRGSThreadUtil.invokeInUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(ex);
                            }
                        });
                    }
                }
            });
        }
    }
}
