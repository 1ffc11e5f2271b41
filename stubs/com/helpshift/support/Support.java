/*
 * Stand-in for the Helpshift SDK's support module (a support service, not rebuilt): the FAQ screen
 * is not drawn; showing it logs under "Helpshift" the activity and the metadata the SDK would
 * attach, read from the metadata callback at that moment.
 */
package com.helpshift.support;

import android.app.Activity;
import android.util.Log;

public class Support
{
    private static final Support instance = new Support();
    private static MetadataCallable metadataCallback;

    public static Support getInstance()
    {
        return instance;
    }

    public static void setMetadataCallback(MetadataCallable callback)
    {
        metadataCallback = callback;
    }

    public static void showFAQs(Activity activity)
    {
        Log.i("Helpshift", "showFAQs activity=" + activity.getClass().getSimpleName()
                + " metadata=" + (metadataCallback == null ? null : metadataCallback.call()));
    }
}
