/*
 * Posts one local notification per call. Each call registers the channel, builds an intent to the
 * named activity that carries the id and payload, and wraps it in a pending intent keyed by the
 * id. It then posts a notification tagged with that id.
 */
package com.prilarex.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * Posts the game's local notifications; tapping one opens the given activity with the payload.
 */
public class BlitzNotificationManager
{
    private static final String CHANNEL_ID = "com.prilarex.notifications";

    public static void notify(Context context, String activityClass, String id, String title, String text,
                              String payload, int iconRes)
    {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // Registering an existing channel id keeps a single channel, so doing it on every call is
        // harmless. The channel is named after the app's label, and below Android 8 the compat
        // call does nothing.
        manager.createNotificationChannel(new NotificationChannelCompat.Builder(CHANNEL_ID,
                NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .build());

        // SINGLE_TOP hands the intent to an activity already on top instead of starting another.
        // NEW_TASK lets a non-activity context start it.
        Intent intent = new Intent().setClassName(context, activityClass)
                .putExtra("com.prilarex.notifications.intent_id", id)
                .putExtra("com.prilarex.notifications.intent_payload", payload)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The request code comes from the id, and UPDATE_CURRENT refreshes the extras of a
        // matching pending intent, so reposting an id carries its newest payload. A mutability
        // flag such as FLAG_IMMUTABLE is required from Android 12.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Auto cancel removes the notification once it is tapped.
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(iconRes)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        // The id is the tag, so a later notification with the same id replaces this one.
        manager.notify(id, 0, notification);
    }
}
