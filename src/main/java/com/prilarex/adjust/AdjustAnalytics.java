/*
 * Wires the Adjust SDK into the app's lifecycle and exposes thin static wrappers over it.
 * initialize must run first. It builds a production config from a manifest token and logs
 * attribution changes. It also starts an asynchronous read of the Google advertising ID into a
 * static field, starts the SDK, and registers lifecycle callbacks that forward resume and pause.
 * getAdid and trackEvent delegate straight to Adjust, while getGoogleAdId reads the cached field.
 */
package com.prilarex.adjust;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeviceIdsRead;
import com.prilarex.core.BlitzActivity;

public class AdjustAnalytics
{
    private static final String TAG = "adjust";
    /**
     * Holds the text "null" until the advertising-ID callback in initialize replaces it, so
     * callers before that get a string rather than a Java null.
     */
    private static String googleAdId = "null";

    public static void initialize(BlitzActivity activity) {
        final String APP_TOKEN = BlitzActivity.instance.getManifestMetadataString("com.prilarex.adjust.token");
        final String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;

		AdjustConfig config = new AdjustConfig(activity.getApplication(), APP_TOKEN, environment);
		config.setLogLevel(LogLevel.WARN);

        config.setOnAttributionChangedListener(new OnAttributionChangedListener()
        {
            @Override
            public void onAttributionChanged(AdjustAttribution adjustAttribution)
            {
                Log.d(TAG, "onAttributionChanged " + adjustAttribution.toString());
            }
        });

        // The ID arrives asynchronously, so getGoogleAdId can still return the placeholder right
        // after initialize returns.
        Adjust.getGoogleAdId(activity.getApplication(), new OnDeviceIdsRead()
        {
            @Override
            public void onGoogleAdIdRead(String adId)
            {
                googleAdId = adId;
                Log.d(TAG, "onGoogleAdIdRead adId=" + Adjust.getAdid() + " googleAdId=" + adId);
            }
        });

		// The attribution listener is set on the config before this call, so it is in place when
		// the SDK starts.
		Adjust.onCreate(config);

		// Registered on the Application, these callbacks fire for every activity, not only the one
		// passed to initialize.
		activity.getApplication().registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
    }

    public static String getAdid() {
        return Adjust.getAdid();
    }

    public static String getGoogleAdId() {
        return googleAdId;
    }

	public static void trackEvent(AdjustEvent event) {
        Adjust.trackEvent(event);
    }

    /**
     * Only resume and pause are forwarded to Adjust; the other lifecycle events are ignored.
     */
    private final static class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks
    {
        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }
    }
}
