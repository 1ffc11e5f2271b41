/*
 * Stand-in for AppLovin MAX's Moloco adapter (an ad SDK: a plain stand-in): tells MAX how the
 * Moloco SDK's initialisation ended.
 */
package com.applovin.mediation.adapters;

import com.applovin.mediation.adapter.MaxAdapter;
import com.moloco.sdk.publisher.MolocoInitStatus;

public class MolocoMediationAdapter
{
    public static void f(MolocoMediationAdapter adapter, MaxAdapter.OnCompletionListener listener, MolocoInitStatus status)
    {
        if (listener != null)
            listener.onCompletion(status == null ? MaxAdapter.InitializationStatus.INITIALIZED_FAILURE : MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, null);
    }
}
