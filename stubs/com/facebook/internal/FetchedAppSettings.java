/*
 * Stand-in for the Facebook SDK's app settings fetched from its server (its callers use members
 * facebook-core lacks): whether codeless event setup is on.
 */
package com.facebook.internal;

public class FetchedAppSettings
{
    public final boolean codelessEventsEnabled;

    public FetchedAppSettings(boolean codelessEventsEnabled)
    {
        this.codelessEventsEnabled = codelessEventsEnabled;
    }
}
