/*
 * Stand-in for UMP's debug settings (see UserMessagingPlatform): 1 a regulated region, 2 elsewhere.
 */
package com.google.android.ump;

import android.content.Context;

public class ConsentDebugSettings
{
    int geography;

    public static class Builder
    {
        private final ConsentDebugSettings settings = new ConsentDebugSettings();

        public Builder(Context context) {}

        public Builder setDebugGeography(int geography)
        {
            settings.geography = geography;
            return this;
        }

        public Builder setForceTesting(boolean forceTesting) { return this; }

        public Builder addTestDeviceHashedId(String id) { return this; }

        public ConsentDebugSettings build() { return settings; }
    }
}
