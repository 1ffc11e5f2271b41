/*
 * Stand-in for UMP's request parameters (see UserMessagingPlatform): keeps the debug geography.
 */
package com.google.android.ump;

public class ConsentRequestParameters
{
    int geography;

    public static class Builder
    {
        private final ConsentRequestParameters params = new ConsentRequestParameters();

        public Builder setTagForUnderAgeOfConsent(boolean underAge) { return this; }

        public Builder setConsentDebugSettings(ConsentDebugSettings settings)
        {
            params.geography = settings.geography;
            return this;
        }

        public ConsentRequestParameters build() { return params; }
    }
}
