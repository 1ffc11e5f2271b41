/*
 * Stand-in for the AppLovin SDK's entry point (an ad service, not rebuilt): one instance per
 * application, its settings, and an initialisation that completes at once on the main thread with a
 * configuration whose consent dialog state is unknown. Nothing is fetched. Its ad service fills a
 * load only when a test sets AppLovinAdService.fill.
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stands in for the AppLovin SDK's entry point; unlike the SDK, no call here reaches a server.
 */
public class AppLovinSdk
{
    public static final String VERSION = "13.0.0";
    private static final String TAG = "AppLovinSdk";

    private static AppLovinSdk instance;

    private final Context context;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private String mediationProvider;
    private String userIdentifier;
    private AppLovinSdkConfiguration configuration;
    private final AppLovinAdService adService = new AppLovinAdService();

    public interface SdkInitializationListener
    {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private AppLovinSdk(Context context)
    {
        this.context = context.getApplicationContext();
    }

    public Context getApplicationContext() { return context; }

    public static synchronized AppLovinSdk getInstance(Context context)
    {
        if (instance == null || instance.context != context.getApplicationContext())
            instance = new AppLovinSdk(context);
        return instance;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener)
    {
        getInstance(context).initializeSdk(listener);
    }

    public void initializeSdk(final SdkInitializationListener listener)
    {
        configuration = new AppLovinSdkConfiguration(AppLovinSdkConfiguration.ConsentDialogState.UNKNOWN);
        Log.i(TAG, "initialized, mediation provider " + mediationProvider);
        if (listener != null)
        {
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    listener.onSdkInitialized(configuration);
                }
            });
        }
    }

    public boolean isInitialized()
    {
        return configuration != null;
    }

    public AppLovinSdkConfiguration getConfiguration()
    {
        return configuration;
    }

    public AppLovinSdkSettings getSettings()
    {
        return settings;
    }

    public void setMediationProvider(String provider)
    {
        mediationProvider = provider;
    }

    public String getMediationProvider()
    {
        return mediationProvider;
    }

    public void setUserIdentifier(String identifier)
    {
        userIdentifier = identifier;
        Log.i(TAG, "user identifier " + identifier);
    }

    public String getUserIdentifier()
    {
        return userIdentifier;
    }

    /** The sdk key the manifest gives (none here). */
    public String getSdkKey() { return null; }

    /**
     * Of the initialization configuration only mediationProvider is read; the SDK also takes the
     * sdk key and other settings from it, which are ignored here.
     */
    public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener)
    {
        mediationProvider = configuration.mediationProvider;
        initializeSdk(listener);
    }

    public AppLovinAdService getAdService() { return adService; }

    /**
     * Only logs; the SDK opens its mediation debugger screen.
     */
    public void showMediationDebugger()
    {
        Log.i(TAG, "mediation debugger shown");
    }
}
