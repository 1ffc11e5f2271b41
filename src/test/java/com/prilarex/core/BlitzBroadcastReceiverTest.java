/*
 * Calls BlitzBroadcastReceiver.onReceive directly with a scheduled-notification intent, then
 * checks what the shadow NotificationManager holds. setImportance makes the app's own process
 * report a chosen importance, so the receiver runs as if in the foreground or in the background. A
 * notification is expected only in the background, and only when every extra is present. Its
 * content intent must open the named activity and carry the payload.
 */
package com.prilarex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BlitzBroadcastReceiverTest
{
    private final Context context = RuntimeEnvironment.getApplication();

    private void setImportance(int importance)
    {
        // One process entry named after the package, with the current pid and the package as its
        // only package.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                context.getPackageName(), Process.myPid(), new String[]{ context.getPackageName() });
        process.importance = importance;
        // Replaces the whole process list, so this entry is the only one reported.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
    }

    private Intent scheduled()
    {
        // The extras the scheduled broadcast carries: an id, a title, a text, a JSON payload and
        // the class name of the activity the notification opens.
        return new Intent(context, BlitzBroadcastReceiver.class)
                .putExtra("com.prilarex.notifications.intent_id", "daily")
                .putExtra("com.prilarex.notifications.intent_title", "Title")
                .putExtra("com.prilarex.notifications.intent_text", "Text")
                .putExtra("com.prilarex.notifications.intent_payload", "{\"reward\":1}")
                .putExtra("com.prilarex.notifications.activity", "com.prilarex.battleprime.MainActivity");
    }

    private List<Notification> posted()
    {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void postsTheScheduledNotificationOnlyInTheBackground()
    {
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        new BlitzBroadcastReceiver().onReceive(context, scheduled());
        // In the foreground the broadcast is dropped and nothing is posted.
        assertTrue(posted().isEmpty());

        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        new BlitzBroadcastReceiver().onReceive(context, scheduled());
        assertEquals(1, posted().size());
        Notification notification = posted().get(0);
        assertEquals("Title", shadowOf(notification).getContentTitle().toString());
        assertEquals("Text", shadowOf(notification).getContentText().toString());
        // getSavedIntent returns the intent the PendingIntent was built from, so its target class
        // and payload extra can be checked.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("com.prilarex.battleprime.MainActivity", opens.getComponent().getClassName());
        assertEquals("{\"reward\":1}", opens.getStringExtra("com.prilarex.notifications.intent_payload"));
    }

    @Test
    public void dropsABroadcastWithAMissingExtra()
    {
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        Intent intent = scheduled();
        // Only the payload is removed, so the broadcast is dropped because of that one missing
        // extra.
        intent.removeExtra("com.prilarex.notifications.intent_payload");
        new BlitzBroadcastReceiver().onReceive(context, intent);
        assertTrue(posted().isEmpty());
    }
}
