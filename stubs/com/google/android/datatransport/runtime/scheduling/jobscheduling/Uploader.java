/*
 * Stand-in for Google's data transport uploader (the served transport-runtime lacks the members the
 * callers use): keeps, per transport context, the events waiting to be sent and the attempt at
 * which the next upload is due; it sends nothing.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.datatransport.runtime.TransportContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Uploader
{
    public final Map<String, Integer> nextAttempt = new HashMap<>();
    public final List<Object> pending = new ArrayList<>();
    public final Map<Object, Integer> eventCounts = new HashMap<>();

    /** Records the attempt at which the context's next upload is due. */
    public static Object f(Uploader uploader, TransportContext context, int attempt)
    {
        uploader.nextAttempt.put(context.backendName, attempt);
        return null;
    }

    /** Runs one upload attempt for the context, then the callback. */
    public static void i(Uploader uploader, TransportContext context, int attempt, Runnable callback)
    {
        f(uploader, context, attempt + 1);
        callback.run();
    }

    /** Takes the sent events off the waiting list. */
    public static Object e(Uploader uploader, Iterable<?> events)
    {
        if (events != null)
            for (Object event : events) uploader.pending.remove(event);
        return null;
    }

    /** Adds the counts of dropped events, by reason. */
    public static Object h(Uploader uploader, HashMap<?, ?> counts)
    {
        if (counts != null)
            for (Map.Entry<?, ?> entry : counts.entrySet())
                uploader.eventCounts.merge(entry.getKey(), (Integer) entry.getValue(), Integer::sum);
        return null;
    }
}
