/*
 * Declares the AppsFlyer-facing operations (consent, listeners, identifiers and event sending) for
 * an implementation to supply, plus one static override of the customer user id.
 * forceCustomerUserId clears the shared static isMRGSUserIdEnabled flag, which subclasses can
 * read, and hands the id straight to the AppsFlyer SDK singleton.
 */
package games.my.mrgs.analytics;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.AppsFlyerConsent;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLinkListener;

import java.util.Map;

@SuppressWarnings("rawtypes")
public abstract class MRGSAppsFlyer {
    public abstract void setConsentData(@NonNull AppsFlyerConsent consent);

    public abstract void setConversionListener(@NonNull MRGSAppsFlyerConversionListener listener);

    public abstract void setDeepLinkListener(DeepLinkListener deepLinkListener);

    public abstract void onCMPConsentCollectionFinished();

    @NonNull
    public abstract String getAppsFlyerId();

    @NonNull
    public abstract String getCustomerUserId();

    public abstract void sendEvent(@NonNull String eventName, String value);

    public abstract void sendEvent(@NonNull String eventName, Map values);

    public static void forceCustomerUserId(@Nullable String customerId) {
        // The flag is cleared whatever the argument is, including null, and the id is passed
        // through unchanged.
        isMRGSUserIdEnabled = false;
        AppsFlyerLib.getInstance().setCustomerUserId(customerId);
        Log.v(TAG, "forceCustomerUserId: " + customerId);
    }

    protected static final String TAG = "MRGSAppsFlyer";
    /**
     * Static and mutable, so it is shared by every MRGSAppsFlyer instance; it starts true, and
     * forceCustomerUserId sets it to false.
     */
    protected static boolean isMRGSUserIdEnabled = true;

    public interface MRGSAppsFlyerConversionListener {
        void onConversionDataSuccess(String conversionData);

        void onConversionDataFail(String error);

        void onAppOpenAttribution(String attributionData);

        void onAttributionFailure(String error);
    }
}
