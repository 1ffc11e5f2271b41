package com.prilarex.auth.firebase.google;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** A device with Play Services: the served availability check answers SUCCESS. */
@Implements(GoogleApiAvailability.class)
public class PlayServicesOnDevice
{
    /**
     * Any context gets SUCCESS, so every test under this shadow runs as on a device with Play
     * Services.
     */
    @Implementation
    protected int isGooglePlayServicesAvailable(Context context)
    {
        return ConnectionResult.SUCCESS;
    }
}
