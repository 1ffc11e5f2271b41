/*
 * Stand-in for the Facebook SDK's suggested-events view observer (its served core keeps this
 * step private; shrunk name a): one pass over the observed views.
 */
package com.facebook.appevents.suggestedevents;

public class ViewObserver
{
    public int passes;

    public static void a(ViewObserver observer)
    {
        observer.passes++;
    }
}
