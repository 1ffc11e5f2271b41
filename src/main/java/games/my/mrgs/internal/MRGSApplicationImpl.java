/*
 * Provides the application-level parts of the service: sharing with a one-dialog-at-a-time guard,
 * recording first registration and last login, tracking session durations, and queueing the run
 * and exit requests to MRGSTransferManager. Registration data lives in user defaults as an
 * archived map that is encoded and then Base64-encoded. Session time is kept as a running total
 * plus a per-day total in user defaults, keyed by the current day. startSession records the start
 * time and endSession measures from it. endSession's logout time decides whether the next
 * startSession keeps the session id. Package name, label, version name and version code are looked
 * up lazily and cached in fields.
 */
package games.my.mrgs.internal;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGS;
import games.my.mrgs.MRGSApplication;
import games.my.mrgs.MRGSArchive;
import games.my.mrgs.MRGSError;
import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSMap;
import games.my.mrgs.MRGSShareOptions;
import games.my.mrgs.MRGSShareResult;
import games.my.mrgs.MRGService;
import games.my.mrgs.internal.diagnostics.CoreDiagnostic;
import games.my.mrgs.internal.diagnostics.SelfDiagnostics;
import games.my.mrgs.internal.utils.DeviceUtils;
import games.my.mrgs.internal.utils.Preconditions;
import games.my.mrgs.internal.utils.ShareUtils;
import games.my.mrgs.utils.MRGSStringUtils;
import games.my.mrgs.utils.MRGSThreadUtil;
import games.my.mrgs.utils.optional.BiConsumer;

import java.util.Date;
import java.util.Map;

public final class MRGSApplicationImpl extends MRGSApplication{
    private static final String effectiveRegAlreadyGiven = "effectiveRegAlreadyGiven";
    private static final String serviceAppKey = "MRGServiceApplication";
    private static final String registerTimeKey = "applicationRegisterTime";
    private static final String loginTimeKey = "applicationLoginTime";

    private static final String currentDayKey = "currentDayKey";
    private static final String todaySessionKey = "todaySessionKey";
    private static final String allSessionKey = "allSessionKey";
    private static final String bundleIdentifierKey = "applicationBundleIdentifier";

    /**
     * Set only after all of share's checks pass, and cleared only by the result proxy, so a second
     * share is refused while a dialog is open.
     */
    private volatile boolean isShareDialogRunning = false;
    private String appId;
    private String appSecret;
    private String applicationVersionCode;

    private String applicationVersionName;
    private String applicationLabel;
    private String sessionId = "";
    /**
     * Holds the MRGS.timeUnix() value at which the current session started; durations are measured
     * from it.
     */
    private int _currentSession = 0;
    private boolean markedAsUpdated = false;
    /**
     * Stored in seconds (milliseconds / 1000) and sent as "updated" only after markAsUpdated has
     * been called.
     */
    private long registrationDate = 0;
    private String packageName;
    private int _allSessions = 0;
    /**
     * Time of the last endSession, starting at 0, so the first startSession in a process gets a
     * new session id whenever timeUnix() is at least 300.
     */
    private int _logoutTime = 0;


    @Override
    public void share(@NonNull Context context, @NonNull MRGSShareOptions shareOptions) {
        share(context, shareOptions, null);
    }

    @Override
    public void share(@NonNull Context context, @NonNull MRGSShareOptions shareOptions, @Nullable BiConsumer<MRGSShareResult, MRGSError> callback) {
        MRGSLog.function();
        Preconditions.checkNotNull(context, "Context cannot be null.");
        Preconditions.checkNotNull(shareOptions, "MRGSShareOptions cannot be null.");

        if (isShareDialogRunning) {
            final String message = "MRGSApplication#share failed, cause: Share dialog is running.";
            MRGSLog.d(message);

            if (callback != null) {
                final MRGSShareResult result = new ShareResultImpl(MRGSShareResult.Status.NOT_SHARED, null);
                final MRGSError error = new MRGSError(-1, "Share dialog is running.");
                MRGSThreadUtil.runOnUiThread(() -> callback.accept(result, error));
            }
            return;
        }

        if (ShareUtils.isShareConfigEmpty(shareOptions)) {
            final String message = "MRGSApplication#share failed, cause: MRGSShareOptions doesn't have any data.";
            MRGSLog.d(message);

            if (callback != null) {
                final MRGSShareResult result = new ShareResultImpl(MRGSShareResult.Status.NOT_SHARED, null);
                final MRGSError error = new MRGSError(-2, "MRGSShareOptions doesn't have any data.");
                MRGSThreadUtil.runOnUiThread(() -> callback.accept(result, error));
            }

            return;
        }

        if (shareOptions.getFiles().size() > 0 && ShareUtils.getFileProviderAuthority(context) == null) {
            final String message = "MRGSApplication#share failed, cause: Couldn't find FileProvider.";
            MRGSLog.d(message);

            if (callback != null) {
                final MRGSShareResult result = new ShareResultImpl(MRGSShareResult.Status.NOT_SHARED, null);
                final MRGSError error = new MRGSError(-3, "Couldn't find FileProvider in manifest.");
                MRGSThreadUtil.runOnUiThread(() -> callback.accept(result, error));
            }
            return;
        }
        isShareDialogRunning = true;

        final ShareResultCallback callbackProxy = new ShareResultCallback() {
            @Override
            public void onResult(@NonNull MRGSShareResult result, @Nullable MRGSError error) {
                // Clearing the flag and the static listener before calling the user callback lets
                // a new share start, even from inside that callback; the callback runs on whatever
                // thread delivers the result.
                isShareDialogRunning = false;
                MRGSShareBroadcastReceiver.shareResultListener = null;

                MRGSLog.d("MRGSApplication#share result: " + "result - " + result + ", error: " + error);

                if (callback != null) {
                    callback.accept(result, error);
                }
            }
        };
        MRGSShareBroadcastReceiver.shareResultListener = callbackProxy;

        // Using the main looper makes onReceiveResult run on the UI thread; only RESULT_OK maps to
        // SHARED, and any other code, cancel included, becomes NOT_SHARED.
        ResultReceiver receiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onReceiveResult(int resultCode, Bundle data) {
                final MRGSShareResult.Status status;
                if (resultCode == Activity.RESULT_OK) {
                    status = MRGSShareResult.Status.SHARED;
                } else {
                    status = MRGSShareResult.Status.NOT_SHARED;
                }

                MRGSShareResult shareResult = new ShareResultImpl(status, null);

                callbackProxy.accept(shareResult, null);
            }
        };
        MRGSShareActivityProxy.start(context, shareOptions, receiver);
    }


    /**
     * Builds a request whose GET part names the applicationRun action and whose POST part holds
     * the device extras plus an "application" map, with isFirstLaunch = 1 only on install. The
     * request is added to the transfer manager's buffer rather than sent here.
     */
    private void sendSessionStart(boolean isInstall, Map<String, ?> extra) {
        final MRGSMap request = new MRGSMap();
        request.put("GET", new MRGSMap("action", "applicationRun"));

        final MRGSMap postData = new MRGSMap();
        postData.putAll(extra);

        final MRGSMap application = getSendDictionary();

        if (isInstall) {
            application.put("isFirstLaunch", 1);
        }
        postData.addObject("application", application);
        request.put("POST", postData);

        SelfDiagnostics.core.onApplicationRunRequestCalled();
        //noinspection unchecked
        MRGSTransferManager.addToSendingBuffer(request);
    }

    private void generateNewSessionId() {
        this.sessionId = MRGS.generateUniqueIdNew();
        MRGSLog.d("generateNewSessionId: " + getSessionId());
    }

    private MRGSMap getSendDictionary() {
        // Starts from getDictionary and drops the version and build keys, so session requests
        // carry the bundle data and the "updated" mark without the version pair.
        final MRGSMap ret = getDictionary();
        ret.remove("applicationVersion");
        ret.remove("applicationBuild");
        return ret;
    }

    @Nullable
    private MRGSMap loadAppInfo(String userDefaults) {
        Object obj = MRGSArchive.unarchiveObjectWithData(
                        MRGS.decode(
                                Base64.decode(userDefaults, 0),
                                MRGSDefine.show_encript_string(MRGSDefine.PASTEBOARD_ENCRYPT_APPLICATIONS).getBytes()
                        )
            );
        return (obj instanceof MRGSMap ? (MRGSMap) obj : null);
    }

    private void saveAppInfo(MRGSMap obj) {
        // Archives the map, encodes it with the same key bytes that loadAppInfo uses,
        // Base64-encodes it with default flags and stores it under serviceAppKey.
        MRGS.setUserDefaults(
                    serviceAppKey,
                        Base64.encodeToString(
                                MRGS.encode(
                                        MRGSArchive.archiveWithObject(obj).encodeObject(),
                                        MRGSDefine.show_encript_string(MRGSDefine.PASTEBOARD_ENCRYPT_APPLICATIONS).getBytes()
                                ),
                                0
                        )
        );
    }

    public void dateChange() {
        // Checks the stored day twice, before and after taking the lock, so only one thread rolls
        // the day over. The elapsed session time is clamped to 0..86400 s and added to the stored
        // total. For example, a start at 1000 and a call at 4600 add 3600. The session clock then
        // restarts at now and today's total is reset to 0.
        if (MRGS.getUserDefaults(currentDayKey, 0) != MRGS.day()) {
            synchronized (this) {
                if (MRGS.getUserDefaults(currentDayKey, 0) != MRGS.day()) {
                    float totalSess = (float) (MRGS.timeUnix() - _currentSession);
                    if (totalSess > 60 * 60 * 24) totalSess = 0;
                    if (totalSess < 0) totalSess = 0;
                    this._allSessions = (int) (MRGS.getUserDefaults(allSessionKey, 0) + totalSess);
                    this._currentSession = MRGS.timeUnix();

                    MRGS.setUserDefaults(todaySessionKey, 0);
                    MRGS.setUserDefaults(allSessionKey, _allSessions);
                    MRGS.setUserDefaults(currentDayKey, MRGS.day());
                }
            }
        }
    }

    public void endSession() {
        // Session length is now minus the start time, added to both the stored all-time total and
        // today's total. For example, a start at 1000, an end at 1600 and a stored total of 5000
        // give a session of 600 and a total of 5600. The end time is kept in _logoutTime for
        // startSession's 300-second check.
        int now = MRGS.timeUnix();
        int mySession = now - this._currentSession;
        this._logoutTime = now;

        this._allSessions = MRGS.getUserDefaults(allSessionKey, 0) + mySession;
        int today = MRGS.getUserDefaults(todaySessionKey, 0) + mySession;
        MRGS.setUserDefaults(allSessionKey, _allSessions);
        MRGS.setUserDefaults(todaySessionKey, today);

        final MRGSMap request = new MRGSMap();
        request.put("GET", new MRGSMap("action", "applicationExit"));

        final MRGSMap postData = new MRGSMap();

        postData.addObject("session", mySession);
        postData.addObject("allSession", _allSessions);
        postData.addObject("todaySession", today);
        postData.addObject("application", getSendDictionary());
        request.put("POST", postData);
        //noinspection unchecked
        MRGSTransferManager.addToSendingBuffer(request);
    }

    @Override
    public String getAppId() {
        return appId == null ? "" : appId;
    }

    @NonNull
    @Override
    public String getAppSecret() {
        return appSecret == null ? "" : appSecret;
    }

    @Override
    @NonNull public String getApplicationBundleName() {
        // A non-empty cached label is returned at once. A null context returns "" without caching,
        // so a later call tries again, and lookup failures are logged and also give "".
        if (MRGSStringUtils.isNotEmpty(applicationLabel)) {
            return applicationLabel;
        }

        final Context context = MRGService.getAppContext();
        if (context == null) {
            MRGSLog.d("Context is null, looks like MRGService wasn't initialised.");
            return "";
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                applicationLabel = packageManager.getApplicationLabel(applicationInfo).toString();
            }
        } catch (Throwable e) {
            MRGSLog.error("Exception on getApplicationBundleName - " + e.getMessage(), e);
        }
        return applicationLabel != null ? applicationLabel : "";
    }

    @Override
    @Nullable public String getApplicationBuild() {
        // The version code is cached as a decimal string; if the lookup fails or no context or
        // manager is available, the field stays null and the next call tries again.
        if (applicationVersionCode == null) {
            try {
                final Context context = MRGService.getAppContext();
                if (context != null) { // prevent NPE
                    String packageName = context.getPackageName();
                    PackageManager manager = context.getPackageManager();
                    if (manager != null) { // prevent NPE
                        applicationVersionCode = "" + manager.getPackageInfo(packageName, 0).versionCode;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                //intentionally avoiding logging for this case
                applicationVersionCode = null;
            } catch (Throwable e) {
                Log.e("MRGSApplication", "getApplicationBuild " + e.getMessage(), e);
            }
        }
        return applicationVersionCode;
    }

    @Override
    @Nullable public String getApplicationVersion() {
        // Same lazy caching as getApplicationBuild, applied to the version name; a null result
        // makes the next call repeat the lookup.
        if (applicationVersionName == null) {
            try {
                final Context context = MRGService.getAppContext();
                if (context != null) { // prevent NPE
                    String packageName = context.getPackageName();
                    PackageManager manager = context.getPackageManager();
                    if (manager != null) { // prevent NPE
                        applicationVersionName = manager.getPackageInfo(packageName, 0).versionName;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                //intentionally avoiding logging for this case
                applicationVersionName = null;
            } catch (Throwable e) {
                MRGSLog.error("Exception on getApplicationVersion - " + e.getMessage(), e);
            }
        }
        return applicationVersionName;
    }

    /**
     * @return Dictionary to send
     */
    @Override
    public @NonNull MRGSMap getDictionary() {
        // Each getter call fills its cache before the matching field is read directly. A key is
        // added only when its value exists, and the same label fills both the bundle name and the
        // display name.
        final MRGSMap ret = new MRGSMap();
        if (getPackageName() != null) {
            ret.put(bundleIdentifierKey, packageName);
        }
        final String bundleName = getApplicationBundleName();
        if (MRGSStringUtils.isNotEmpty(bundleName)) {
            ret.put("applicationBundleName", bundleName);
            ret.put("applicationBundleDisplayName", bundleName);
        }
        if (getApplicationVersion() != null) {
            ret.put("applicationVersion", applicationVersionName);
        }
        if (getApplicationBuild() != null) {
            ret.put("applicationBuild", applicationVersionCode);
        }
        if (markedAsUpdated) {
            ret.put("updated", registrationDate);
        }
        return ret;
    }

    @Override
    public long getInstallTime() {
        String ser = MRGS.getUserDefaults(serviceAppKey, null);
        try {
            @SuppressWarnings("ConstantConditions")
            final int time = (Integer) loadAppInfo(ser).get(registerTimeKey);
            return time * 1000L;
        } catch (NullPointerException e) {
            return -1L;
        }
    }

    @Override
    public int getLauncherIconId(@NonNull Context ctx) {
        // Returns 0 when the package can't be found.
        PackageManager pckManager = ctx.getPackageManager();
        String packageName = ctx.getPackageName();
        try {
            final ApplicationInfo applicationInfo = pckManager.getApplicationInfo(
                    packageName,
                    PackageManager.GET_META_DATA
            );
            return applicationInfo.icon;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @Override
    public @Nullable String getPackageName() {
        // Any failure while reading the package name, such as a missing app context, is logged and
        // returns null without caching, so a later call tries again.
        if (this.packageName == null) {
            try {
                this.packageName = MRGService.getAppContext().getPackageName();
            } catch (Throwable e) {
                MRGSLog.error("getPackageName", e);
                return null;
            }
        }
        return this.packageName;
    }

    public @NonNull
    String getSessionId() {
        return sessionId;
    }

    public int getTotalSessionTime() {
        // Adds the running session's elapsed time to the stored total without persisting it.
        int allSess = MRGS.getUserDefaults(allSessionKey, 0);
        int currentSession = MRGS.timeUnix() - this._currentSession;
        return allSess + currentSession;
    }

    public boolean isEffectiveRegistration() {
        // Gives true at most once per install, since the stored flag is set only on a true result;
        // a false result leaves later checks open. For example, a registration at 1,000,000
        // accepts last-login times from 1,086,400 through 1,691,200.
        String ser = MRGS.getUserDefaults(serviceAppKey, null);
        @SuppressWarnings("ConstantConditions") final MRGSMap m = loadAppInfo(ser);
        if (m == null) return false;

        boolean didSet = MRGS.getUserDefaults(effectiveRegAlreadyGiven, false);
        if (didSet) return false;

        // Both keys are written by registerApplication, so a map it saved holds them.
        int login_time = (Integer) m.get(loginTimeKey);
        int start_time = (Integer) m.get(registerTimeKey);
        // last login must fall between one and eight days after registration
        int windowStart = start_time + 86400;
        int windowEnd = start_time + 691200;

        boolean result = windowStart <= login_time && login_time <= windowEnd;

        if (result) {
            MRGS.setUserDefaults(effectiveRegAlreadyGiven, true);
        }

        return result;
    }

    @Override
    public void markAsUpdated(Date date) {
        markedAsUpdated = true;
        // A null date stores 0 but still marks the app as updated.
        registrationDate = date != null ? date.getTime() / 1000 : 0;
    }

    public boolean registerApplication() {
        // Synchronized so two callers can't both find no stored data and both register. The first
        // run stores identical register and login times and returns true. Later runs only refresh
        // the login time and return false, and a stored value that won't decode is left untouched.
        int currentTime;
        String userDefaults;
        synchronized (this) {
            currentTime = MRGS.timeUnix();
            userDefaults = MRGS.getUserDefaults(serviceAppKey, null);
            if (userDefaults == null) {
                MRGSMap m = new MRGSMap();
                m.addObject(bundleIdentifierKey, getPackageName());
                m.addObject(registerTimeKey, currentTime);
                m.addObject(loginTimeKey, currentTime);
                saveAppInfo(m);
                return true;
            }
            MRGSMap m = loadAppInfo(userDefaults);
            if (m != null) {
                m.addObject(loginTimeKey, currentTime);
                saveAppInfo(m);
            }
            return false;
        }
    }

    /**
     * Set App ID.
     *
     * @param appId to set.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Set App Secret
     *
     * @param appSecret to set.
     */
    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void startSession() {
        // A restart within 300 s of the last endSession keeps the session id: a logout at 1000
        // followed by a start at 1200 keeps it, while a start at 1400 makes a new one. A new day
        // resets today's total. isInstall is true when getInstallTime gives -1 or 0, meaning no
        // registration time can be read. It is computed before device info is collected and is
        // then captured by the callback that passes the extras to sendSessionStart.
        final CoreDiagnostic core = SelfDiagnostics.core;
        core.onApplicationRunCalled();
        _currentSession = MRGS.timeUnix();
        if((_currentSession - _logoutTime)>=300){
            generateNewSessionId();
        }
        if (MRGS.getUserDefaults(currentDayKey, 0) != MRGS.day()) {
            MRGS.setUserDefaults(todaySessionKey, 0);
            MRGS.setUserDefaults(currentDayKey, MRGS.day());
        }
        core.onApplicationRunWithDeviceIdCalled();
        final boolean isInstall = getInstallTime() <= 0;
        DeviceUtils.collectDeviceInfo(extra -> sendSessionStart(isInstall, extra));
    }
}
