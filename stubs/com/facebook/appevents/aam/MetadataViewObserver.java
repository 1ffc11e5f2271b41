/*
 * Stand-in for the Facebook SDK's automatic advanced matching observer (its served core keeps this
 * step private; shrunk name a): it notes the view it was handed.
 */
package com.facebook.appevents.aam;

import android.view.View;

public class MetadataViewObserver
{
    public View lastView;

    public static void a(View view, MetadataViewObserver observer)
    {
        observer.lastView = view;
    }
}
