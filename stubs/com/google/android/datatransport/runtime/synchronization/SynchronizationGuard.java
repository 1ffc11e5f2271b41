/*
 * Stand-in for Google's data transport store guard (the served transport-runtime lacks the
 * members the callers use): runs a critical section under one lock.
 */
package com.google.android.datatransport.runtime.synchronization;

public class SynchronizationGuard
{
    public synchronized <T> T runCriticalSection(CriticalSection<T> section)
    {
        return section.execute();
    }

    public interface CriticalSection<T>
    {
        T execute();
    }
}
