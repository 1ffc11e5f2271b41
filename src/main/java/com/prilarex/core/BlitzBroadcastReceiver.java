/*
 * Posts a notification from a received broadcast, but only while the app's own process is neither
 * foreground nor visible. The id, title, text, payload and activity extras are all required, and a
 * missing one drops the broadcast without notice; only the icon id is optional.
 */
package com.prilarex.core;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prilarex.notifications.BlitzNotificationManager;

public class BlitzBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if(isInForeground()) return; // Do not notify when the app is in foreground
        if(!intent.hasExtra("com.prilarex.notifications.intent_id")) return; // Missing ID
        if(!intent.hasExtra("com.prilarex.notifications.intent_title")) return; // Missing title
        if(!intent.hasExtra("com.prilarex.notifications.intent_text")) return; // Missing text
        if(!intent.hasExtra("com.prilarex.notifications.intent_payload")) return; // Missing payload
        if(!intent.hasExtra("com.prilarex.notifications.activity")) return; // Missing callback activity
        // The icon falls back to the platform's default app icon when no icon id extra is sent.
        BlitzNotificationManager.notify(context, intent.getStringExtra("com.prilarex.notifications.activity"),
                intent.getStringExtra("com.prilarex.notifications.intent_id"),
                intent.getStringExtra("com.prilarex.notifications.intent_title"),
                intent.getStringExtra("com.prilarex.notifications.intent_text"),
                intent.getStringExtra("com.prilarex.notifications.intent_payload"),
                intent.getIntExtra("com.prilarex.notifications.intent_icon_id", android.R.mipmap.sym_def_app_icon));
    }

    private static boolean isInForeground()
    {
        ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
        // getMyMemoryState fills the passed object with the calling process's state, so importance
        // describes this app.
        ActivityManager.getMyMemoryState(myProcess);
        // A visible but not focused app also counts, so notifications are suppressed then too.
        return myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }
}
