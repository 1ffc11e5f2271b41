/*
 * Stand-in for the parameters MAX hands an adapter's initialize: the network's server parameters.
 */
package com.applovin.mediation.adapter.parameters;

import android.os.Bundle;

public class MaxAdapterInitializationParameters
{
    private final Bundle serverParameters;

    public MaxAdapterInitializationParameters(Bundle serverParameters)
    {
        this.serverParameters = serverParameters;
    }

    public Bundle getServerParameters() { return serverParameters; }

    @Override
    public String toString() { return "MaxAdapterInitializationParameters(" + serverParameters + ")"; }
}
