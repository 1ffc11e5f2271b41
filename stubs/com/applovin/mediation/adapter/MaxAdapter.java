/*
 * Stand-in for the AppLovin MAX adapter interface (an ad service, not rebuilt): what MAX asks of
 * every network adapter it loads by class name.
 */
package com.applovin.mediation.adapter;

import android.app.Activity;

import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;

public interface MaxAdapter
{
    enum InitializationStatus { NOT_INITIALIZED, INITIALIZING, INITIALIZED_SUCCESS, INITIALIZED_FAILURE }

    interface OnCompletionListener
    {
        void onCompletion(InitializationStatus status, String message);
    }

    String getAdapterVersion();

    String getSdkVersion();

    void initialize(MaxAdapterInitializationParameters parameters, Activity activity, OnCompletionListener listener);

    boolean shouldInitializeOnUiThread();

    void onDestroy();
}
