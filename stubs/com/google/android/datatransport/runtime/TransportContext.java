/*
 * Stand-in for Google's data transport context (the served transport-runtime lacks the members the
 * callers use): the backend events go to.
 */
package com.google.android.datatransport.runtime;

public class TransportContext
{
    public final String backendName;

    public TransportContext(String backendName)
    {
        this.backendName = backendName;
    }
}
