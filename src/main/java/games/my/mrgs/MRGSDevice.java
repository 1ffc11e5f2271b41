package games.my.mrgs;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.internal.DeviceImpl;
import games.my.mrgs.utils.optional.BiConsumer;

/**
 * MRGSDevice represents technical information about the current device
 */
public abstract class MRGSDevice {

    protected static final String TAG = "MRGSDevice";
    /**
     * Volatile, so the double-checked locking in getInstance() publishes a fully built DeviceImpl
     * to other threads.
     */
    private static volatile MRGSDevice instance;

    @NonNull
    public static MRGSDevice getInstance() {
        // Unsynchronized fast path; the lock is taken only while the instance is still unset.
        if (instance == null) {
            synchronized (MRGSDevice.class) {
                // Checked again under the lock because another thread may have created the
                // instance while this one waited.
                if (instance == null) {
                    instance = new DeviceImpl();
                }
            }
        }
        return instance;
    }

    /* -------- General data -------- */


    /**
     * Android id of device
     */
    public abstract String getAndroidId();

    /**
     * Type of reachability
     */
    public abstract int getReachability();

    /**
     * Mobile Carrier Name
     */
    public abstract String getCarrier();


    /* -------- Hardware -------- */


    /**
     * Device name
     */
    @NonNull
    public abstract String getName();

    /**
     * Platform name
     */
    @NonNull
    public abstract String getPlatform();

    /**
     * Device model
     */
    @NonNull
    public abstract String getModel();

    /**
     * OS name
     */
    @NonNull
    public abstract String getSystemName();

    /**
     * OS version
     */
    @NonNull
    public abstract String getSystemVersion();

    /**
     * Locale language
     */
    @NonNull
    public abstract String getLanguage();

    /**
     * Current country
     */
    public abstract String getCountry();

    /**
     * Whether a vendor id is available
     */
    public abstract boolean hasVendorId();

    /**
     * Retrieves the vendor id asynchronously
     */
    public abstract void getVendorId(@NonNull Context context, @NonNull OnVendorIdCallback callback);

    /**
     * Result for retrieve vendor id listener
     */
    public interface OnVendorIdCallback {

        /**
         * vendorId may be null even on success, so callers must handle a null value separately
         * from onFailure.
         */
        void onSuccess(@Nullable String vendorId);

        void onFailure(@NonNull Exception exception);

    }

    /**
     * Build serial of device
     */
    @NonNull
    public abstract String getBuildSerial();

    /**
     * Maximum memory
     */
    @NonNull
    public abstract String getHwMemoryMax();

    /**
     * Memory in use
     */
    public abstract String getHwMemoryUse();


    /* ------- Display data ------- */


    /**
     * Screen height
     */
    public abstract int getScreenHeight();

    /**
     * Screen width
     */
    public abstract int getScreenWidth();

    /**
     * The X probable dots per inch of the screen
     */
    public abstract float getScreenDpiX();

    /**
     * The Y probable dots per inch of the screen
     */
    public abstract float getScreenDpiY();

    /**
     * Scale density of the screen as reported by the implementation.
     */
    public abstract float getScreenScaleDensity();

    /**
     * Application height
     */
    public abstract int getApplicationHeight();

    /**
     * Application width
     */
    public abstract int getApplicationWidth();


    /* ------- Time ------- */


    /**
     * String identifying the default time zone
     */
    @NonNull
    public abstract String getTimeZone();


    /* ------- Identification info ------- */


    /**
     * MacAddress
     */
    public abstract String getMacAddressWiFi();

    /**
     * MD5 of MacAddress
     */
    public abstract String getMacAddressWiFiMD5();

    /**
     * Open UDID
     */
    public abstract void getOpenUDID(CallbackOpenUDID callback);

    /**
     * Receives the Open UDID result from getOpenUDID.
     */
    public interface CallbackOpenUDID {
        void result(String value);
    }

    /**
     * Whether the advertising id has been set.
     */
    public abstract boolean isAdvertisingIdSet();

    /**
     * Returns the Google advertising ID asynchronously.
     *
     * @param callback The callback to invoke when the Google advertising ID is available.
     */
    public abstract void retrieveGoogleAdvertisingId(@NonNull AdvertisingIdCallback callback);

    /**
     * Asynchronous lookup of the advertising id that takes a Context, unlike
     * retrieveGoogleAdvertisingId.
     */
    public abstract void getAdvertisingId(@NonNull Context context, @NonNull AdvertisingIdCallback callback);

    /**
     * Synchronous accessor; may return null, for example before the id has been set (see
     * isAdvertisingIdSet).
     */
    @Nullable
    public abstract String getAdvertisingId();

    /**
     * Is device Rooted or not
     */
    public abstract boolean isRooted();

    /**
     * Deprecated; the device data is delivered through the untyped Callback below.
     */
    @Deprecated
    public abstract void getSendDictionary(@NonNull Callback callback);

    @Deprecated
    public interface Callback {
        void callback(Object result);
    }

    /**
     * Returns status bar height
     *
     * @return status bar height
     */
    public abstract int getStatusBarHeight();

    /**
     * Opens the applications details in androids settings.
     */
    public abstract void openApplicationDetailsSettings(@NonNull Context context);

    /**
     * Receives the token from getGoogleAccountAsync.
     */
    public interface MRGSGoogleAccountListener {
        void onGoogleAccountReceived(String token);
    }

    public abstract void getGoogleAccountAsync(Activity activity, MRGSGoogleAccountListener listener);


    /* ------- GEO ------- */

    public abstract void getGeoIpInfo(@NonNull BiConsumer<MRGSGeoIpInfo, MRGSError> completion);

    /**
     * Listener for retrieve advertising id
     */
    public interface AdvertisingIdCallback {

        /**
         * The id passed on success is never null; failures go to onFailure.
         */
        void onSuccess(@NonNull String advertisingId);

        void onFailure(@NonNull Exception exception);

    }

}
