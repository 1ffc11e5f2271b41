/*
 * Stand-in for AppLovin MAX's base of network adapters: MAX creates an adapter with its SDK
 * instance, whose application context the adapter may use.
 */
package com.applovin.mediation.adapters;

import android.content.Context;

import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.sdk.AppLovinSdk;

public abstract class MediationAdapterBase implements MaxAdapter
{
    private final AppLovinSdk sdk;

    public MediationAdapterBase(AppLovinSdk sdk)
    {
        this.sdk = sdk;
    }

    protected Context getApplicationContext() { return sdk.getApplicationContext(); }
}
