/*
 * Stand-in for Firebase Remote Config's fetch handler (Firebase is not served): continues a fetch
 * task; nothing is fetched, the earlier task's result is handed on.
 */
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;

import java.util.Date;
import java.util.HashMap;

public class ConfigFetchHandler
{
    public Date lastFetchTime;

    /** Notes when the fetch ran and hands the task on. */
    public static Task<?> c(ConfigFetchHandler handler, Date time, Task<?> task)
    {
        handler.lastFetchTime = time;
        return task;
    }

    /** A fetch with custom headers: hands the task on. */
    public static Task<?> d(ConfigFetchHandler handler, HashMap<?, ?> headers, Task<?> task)
    {
        return task;
    }
}
