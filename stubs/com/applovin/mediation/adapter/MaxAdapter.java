/*
 * Stand-in for AppLovin MAX's adapter API (the AppLovin SDK is a stand-in, see README).
 */
package com.applovin.mediation.adapter;

public interface MaxAdapter
{
    interface OnCompletionListener
    {
        void onCompletion(InitializationStatus status, String errorMessage);
    }

    enum InitializationStatus
    {
        INITIALIZED_SUCCESS, INITIALIZED_FAILURE
    }
}
