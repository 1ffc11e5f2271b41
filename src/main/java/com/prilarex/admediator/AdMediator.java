/*
 * Exposes AppLovin SDK setup, user settings and privacy flags as static calls, each using
 * BlitzActivity.instance as the SDK context. initializeSdk chooses the mediation provider, starts
 * the SDK, and reports completion to the native side through nativeOnSdkInitialized. The native
 * handle passed to initializeSdk is captured by the listener and handed back unchanged. The
 * privacy methods pass straight through to AppLovinPrivacySettings.
 */
package com.prilarex.admediator;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.prilarex.core.BlitzActivity;

public class AdMediator  {
    /**
     * consentDialogState is the ordinal of the SDK's consent dialog state enum, so the native side
     * must number its states in the same order as that enum.
     */
    public native static void nativeOnSdkInitialized(long cppAdMediator, int consentDialogState);

    public static void initializeSdk(final long cppAdMediator) {
        // The mediation provider is set on the instance before initializeSdk runs, so the SDK
        // starts with that provider already configured.
        AppLovinSdk.getInstance(BlitzActivity.instance).setMediationProvider("max");
        // The listener runs once the SDK finishes initializing, and the native callback fires from
        // there rather than before initializeSdk returns.
        AppLovinSdk.initializeSdk(BlitzActivity.instance, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                // AppLovin SDK is initialized, notify the native side with the consent dialog state
                nativeOnSdkInitialized(cppAdMediator, configuration.getConsentDialogState().ordinal());
            }
        });
    }

    public static void setUserIdentifier(String customId) {
        AppLovinSdk.getInstance(BlitzActivity.instance).setUserIdentifier(customId);
    }

    public static void muteAudio(boolean isMuted) {
        AppLovinSdk.getInstance(BlitzActivity.instance).getSettings().setMuted(isMuted);
    }

    public static void showMediationDebugger() {
        AppLovinSdk.getInstance(BlitzActivity.instance).showMediationDebugger();
    }

    /**
     * Each privacy getter and setter pair reads or writes one flag through
     * AppLovinPrivacySettings, keyed to the activity context.
     */
    public static boolean hasUserConsent() { return AppLovinPrivacySettings.hasUserConsent(BlitzActivity.instance); }

    public static void setHasUserConsent(boolean hasUserConsent) { AppLovinPrivacySettings.setHasUserConsent(hasUserConsent, BlitzActivity.instance); }

    public static boolean isAgeRestrictedUser() { return AppLovinPrivacySettings.isAgeRestrictedUser(BlitzActivity.instance); }

    public static void setIsAgeRestrictedUser(boolean isAgeRestrictedUser) {
        AppLovinPrivacySettings.setIsAgeRestrictedUser(isAgeRestrictedUser, BlitzActivity.instance);
    }

    public static boolean isDoNotSell() { return AppLovinPrivacySettings.isDoNotSell(BlitzActivity.instance); }

    public static void setDoNotSell(boolean doNotSell) {
        AppLovinPrivacySettings.setDoNotSell(doNotSell, BlitzActivity.instance);
    }
}
