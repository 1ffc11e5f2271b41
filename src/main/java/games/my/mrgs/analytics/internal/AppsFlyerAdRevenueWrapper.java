/*
 * Sends ad revenue events to the AppsFlyer ad revenue library. A static flag records whether that
 * library can be used: initialize sets it, and logAdRevenue checks it first. logAdRevenue then
 * gets the device ID through a callback and builds a parameter map with the MRGS device and user
 * IDs. It maps the mediation name to the library's enum and logs the event. A missing library
 * class during logging clears the flag, so later calls return early.
 */
package games.my.mrgs.analytics.internal;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.appsflyer.adrevenue.AppsFlyerAdRevenue;
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;

import games.my.mrgs.MRGSDevice;
import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSUsers;
import games.my.mrgs.utils.MRGSStringUtils;

import java.util.Currency;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

@RestrictTo({RestrictTo.Scope.LIBRARY})
final class AppsFlyerAdRevenueWrapper {

    // Starts true, so logging is tried even before initialize runs. Only a NoClassDefFoundError,
    // in either method, sets it to false.
    private static boolean isInitialized = true;

    private static MediationNetwork from(@NonNull String mediationNetwork) {
        Objects.requireNonNull(mediationNetwork);
        // Names must match exactly, including case. For example, "ironsource" or any unknown name
        // falls through to customMediation.
        switch (mediationNetwork) {
            case "IronSource":
                return MediationNetwork.ironsource;
            case "Admost":
                return MediationNetwork.Admost;
            case "GoogleAdMob":
                return MediationNetwork.googleadmob;
            case "Unity":
                return MediationNetwork.Unity;
            case "ChartBoost":
                return MediationNetwork.chartboost;
            case "DirectMonetization":
                return MediationNetwork.directMonetizationNetwork;
            case "Fyber":
                return MediationNetwork.fyber;
            case "Appodeal":
                return MediationNetwork.appodeal;
            case "Yandex":
                return MediationNetwork.Yandex;
            case "Tradplus":
                return MediationNetwork.Tradplus;
            case "Topon":
                return MediationNetwork.Topon;
            case "ApplovinMax":
                return MediationNetwork.applovinmax;
            default:
                return MediationNetwork.customMediation;
        }
    }

    public static void initialize(@NonNull Application application) {
        try {
            final AppsFlyerAdRevenue.Builder adRevenueBuilder = new AppsFlyerAdRevenue.Builder(application);
            AppsFlyerAdRevenue.initialize(adRevenueBuilder.build());

            isInitialized = true;
        } catch (IllegalStateException ignored) {
            isInitialized = true;
        } catch (NoClassDefFoundError e) {
            isInitialized = false;
        }
    }

    public static void logAdRevenue(@NonNull String monetizationNetwork,
                                    @NonNull String mediationNetwork,
                                    @NonNull String currencyCode,
                                    double value,
                                    @Nullable Map<String, String> additionalParameters) {
        if (!isInitialized) {
            MRGSLog.d("MRGSAnalytics#logAdRevenue wasn't sent, cause: AppsFlyerAdRevenue wasn't initialized.");
            return;
        }

        MRGSDevice.getInstance().getOpenUDID(genuineDeviceId -> {
            try {
                final Map<String, String> params;
                if (additionalParameters != null) {
                    // The caller's map is copied, so the IDs added below do not change it. A
                    // caller entry with the key "mrgs_device_id" is overwritten.
                    params = new HashMap<>(additionalParameters);
                } else {
                    params = new HashMap<>();
                }

                // Add "mrgs_device_id"
                params.put("mrgs_device_id", genuineDeviceId);

                // Add "mrgs_user_id"
                String userId = MRGSUsers.getInstance().getCurrentUserId();
                // With no current user, the key is left out rather than sent empty.
                if (MRGSStringUtils.isNotEmpty(userId)) {
                    params.put("mrgs_user_id", userId);
                }

                // An unknown ISO 4217 code throws IllegalArgumentException, which is caught below,
                // so nothing is logged.
                final Currency currency = Currency.getInstance(currencyCode);

                AppsFlyerAdRevenue.logAdRevenue(monetizationNetwork, from(mediationNetwork), currency, value, params);
            } catch (IllegalArgumentException e) {
                // Unsupported currency code
                MRGSLog.error("MRGSAnalytics#logAdRevenue failed cause: " + e);
            } catch (NoClassDefFoundError e) {
                MRGSLog.error("MRGSAnalytics#logAdRevenue failed cause: " + e);
                // Clearing the flag makes every later logAdRevenue call return early without
                // sending.
                isInitialized = false;
            }
        });
    }
}
