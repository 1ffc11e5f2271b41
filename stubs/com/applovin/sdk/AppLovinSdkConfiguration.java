/*
 * Stand-in for the configuration the AppLovin SDK hands over once initialised.
 */
package com.applovin.sdk;

public class AppLovinSdkConfiguration
{
    public enum ConsentDialogState
    {
        UNKNOWN, APPLIES, DOES_NOT_APPLY
    }

    private final ConsentDialogState consentDialogState;

    public AppLovinSdkConfiguration(ConsentDialogState consentDialogState)
    {
        this.consentDialogState = consentDialogState;
    }

    public ConsentDialogState getConsentDialogState()
    {
        return consentDialogState;
    }
}
