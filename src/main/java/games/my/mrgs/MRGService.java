package games.my.mrgs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.internal.MRGServiceImpl;
import games.my.mrgs.utils.optional.Consumer;

import java.util.List;

import org.json.JSONException;

/**
 * Provides an interface for the basic service functions
 */
public abstract class MRGService {

    /**
     * Not used in the code shown here.
     */
    public static final int DEFAULT_CODE = 0;

    /**
     * volatile is needed for the double-checked locking in getInstance().
     */
    private static volatile MRGService instance;

    /**
     * Init mrgs service with appId and appSecret setted.
     *
     * @param context   app Context
     * @param appId     app specific id
     * @param appSecret app specific secret
     */
    public static void service(@NonNull Context context, @NonNull String appId, @NonNull String appSecret) throws JSONException {
        // Same as the four-argument form, with no completion callback.
        MRGService.service(context, appId, appSecret, null);
    }

    /**
     * Initialize mrgs service with appId and appSecret setted.
     *
     * @param context  app Context
     * @param appId    app specific id
     * @param secret   app specific secret
     * @param listener {@link MRGSServerData.MRGSServerDataDelegate} initialization complete callback
     * @throws JSONException
     */
    public static void service(@NonNull Context context, @NonNull String appId, @NonNull String secret, @Nullable MRGSServerData.MRGSServerDataDelegate listener) throws JSONException {
        // All the service overloads hand off to MRGServiceImpl; this abstract class only holds the
        // entry points.
        MRGServiceImpl.service(context, appId, secret, listener);
    }

    /**
     * Init mrgs service with params.
     *
     * @param context app Context
     * @param params  {@link MRGServiceParams} class instance
     */
    public static void service(@NonNull Context context, @NonNull MRGServiceParams params) throws JSONException {
        // Falls through to the overload taking a module list and a listener, passing null for
        // both.
        service(context, params, null);
    }

    /**
     * Initialize mrgs service with params and modules.
     *
     * @param context app Context
     * @param params  {@link MRGServiceParams} class instance
     * @param modules collection of {@link MRGSModuleParams} modules
     */
    public static void service(@NonNull Context context, @NonNull MRGServiceParams params, @Nullable List<MRGSModuleParams> modules) throws JSONException {
        service(context, params, modules, null);
    }

    /**
     * Init mrgs service with params, modules and a callback.
     *
     * @param context  app Context
     * @param params   {@link MRGServiceParams} class instance
     * @param modules  collection of {@link MRGSModuleParams} modules
     * @param listener {@link MRGSServerData.MRGSServerDataDelegate} initialization complete callback
     */
    public static void service(@NonNull Context context, @NonNull MRGServiceParams params, @Nullable List<MRGSModuleParams> modules, @Nullable MRGSServerData.MRGSServerDataDelegate listener) throws JSONException {
        MRGServiceImpl.service(context, params, modules, listener);
    }

    /**
     * @return application context
     */
    public static Context getAppContext() {
        // The cast holds because getInstance() only ever creates an MRGServiceImpl.
        return ((MRGServiceImpl) getInstance()).getContext();
    }

    /**
     * @return MRGService instance
     */
    @NonNull
    public static MRGService getInstance() {
        // Double-checked lazy singleton, the same pattern as MRGSUsers.getInstance().
        MRGService localInstance = instance;
        if (localInstance == null) {
            synchronized (MRGService.class) {
                localInstance = instance;
                // Checked again under the lock so that at most one MRGServiceImpl is ever created.
                if (localInstance == null) {
                    instance = localInstance = new MRGServiceImpl();
                }
            }
        }
        return localInstance;
    }

    /**
     * Method to set MM cookie from android web view
     *
     * @param cookie cookie values
     */
    public static void mmCookieSend(String[] cookie) {
        ((MRGServiceImpl) getInstance()).mmCookieSendInertanl(cookie);
    }

    /**
     * Method should be called in {@link Activity#onActivityResult(int, int, Intent)}
     *
     * @param activity    the activity receiving the result
     * @param requestCode request code
     * @param resultCode  result code
     * @param data        result data
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ((MRGServiceImpl) getInstance()).onActivityResultInternal(activity, requestCode, resultCode, data);
    }

    /**
     * Run integration check to ensure that all required libraries has been liked properly.
     */
    public abstract void checkIntegration();

    /**
     * Run integration check to ensure that all required libraries has been liked properly.
     *
     * @param callback Consumer that will be invoked on integration check completion with {@link MRGSIntegrationCheckResult} object
     */
    public abstract void checkIntegration(@Nullable Consumer<MRGSIntegrationCheckResult> callback);

    /**
     * @return current activity object. To avoid memory leaks use {@link WeakReference}
     * to store instance of the activity in your class
     */
    @Nullable
    public abstract Activity getCurrentActivity();

    /**
     * @return current server time
     */
    public abstract int getServerTime();

    /**
     * @return is application in foreground state.
     */
    public abstract boolean isAppActive();

    /**
     * @return is crash report enabled
     */
    public abstract boolean isCrashReportEnabled();

    /**
     * @return is debuggable flag
     */
    public abstract boolean isDebuggable();

    /**
     * @return is sdk initialized by {@link #service(Context, String, String, MRGSServerData.MRGSServerDataDelegate)} or {@link MRGService#service(Context, MRGServiceParams, List, MRGSServerData.MRGSServerDataDelegate)} methods
     */
    public abstract boolean isInitialized();

    /**
     * @return is test device flag
     */
    public abstract boolean isTestDevice();

    /**
     * Set host for requests to carry.
     *
     * @param host host
     */
    public abstract void setHost(@Nullable String host);
}
