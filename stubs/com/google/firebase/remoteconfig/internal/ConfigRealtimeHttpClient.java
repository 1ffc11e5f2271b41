/*
 * Stand-in for Firebase Remote Config's realtime client (Firebase is not served): once both the
 * installation task and the token task are done, hands on the first.
 */
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;

public class ConfigRealtimeHttpClient
{
    public static Task<?> a(ConfigRealtimeHttpClient client, Task<?> installationTask, Task<?> tokenTask)
    {
        return installationTask;
    }
}
