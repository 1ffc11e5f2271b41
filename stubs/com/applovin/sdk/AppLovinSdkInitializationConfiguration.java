/* Stand-in for the AppLovin SDK's initialisation configuration (an ad service's SDK). */
package com.applovin.sdk;

import android.content.Context;
import java.util.List;

/**
 * This stub ignores the context, which AppLovin's builder requires.
 */
public class AppLovinSdkInitializationConfiguration
{
    final String sdkKey;
    final String mediationProvider;

    private AppLovinSdkInitializationConfiguration(String sdkKey, String mediationProvider)
    {
        this.sdkKey = sdkKey;
        this.mediationProvider = mediationProvider;
    }

    public static Builder builder(String sdkKey, Context context) { return new Builder(sdkKey); }

    public static class Builder
    {
        private final String sdkKey;
        private String mediationProvider;

        Builder(String sdkKey) { this.sdkKey = sdkKey; }

        public Builder setMediationProvider(String provider)
        {
            mediationProvider = provider;
            return this;
        }

        /**
         * This stub drops the ad unit ids and, below, the plugin version; AppLovin's builder keeps
         * both.
         */
        public Builder setAdUnitIds(List<String> ids) { return this; }

        public Builder setPluginVersion(String version) { return this; }

        public AppLovinSdkInitializationConfiguration build() { return new AppLovinSdkInitializationConfiguration(sdkKey, mediationProvider); }
    }
}
