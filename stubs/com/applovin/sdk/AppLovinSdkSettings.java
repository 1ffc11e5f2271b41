/*
 * Stand-in for the AppLovin SDK's settings: plain values the SDK would read.
 */
package com.applovin.sdk;

public class AppLovinSdkSettings
{
    private boolean muted;
    private boolean verboseLogging;
    private boolean creativeDebuggerEnabled = true;
    private String userIdentifier;
    private final TermsAndPrivacyPolicyFlowSettings termsAndPrivacyPolicyFlowSettings = new TermsAndPrivacyPolicyFlowSettings();

    public static class TermsAndPrivacyPolicyFlowSettings
    {
        /**
         * Ignored in this stub; in the AppLovin SDK it turns on the terms and privacy policy flow
         * shown at initialisation.
         */
        public void setEnabled(boolean enabled) {}
    }

    public TermsAndPrivacyPolicyFlowSettings getTermsAndPrivacyPolicyFlowSettings() { return termsAndPrivacyPolicyFlowSettings; }

    public boolean isCreativeDebuggerEnabled() { return creativeDebuggerEnabled; }

    public void setCreativeDebuggerEnabled(boolean enabled) { creativeDebuggerEnabled = enabled; }

    public String getUserIdentifier() { return userIdentifier; }

    public void setUserIdentifier(String userIdentifier) { this.userIdentifier = userIdentifier; }

    public boolean isMuted()
    {
        return muted;
    }

    public void setMuted(boolean muted)
    {
        this.muted = muted;
    }

    public boolean isVerboseLogging()
    {
        return verboseLogging;
    }

    public void setVerboseLogging(boolean verboseLogging)
    {
        this.verboseLogging = verboseLogging;
    }
}
