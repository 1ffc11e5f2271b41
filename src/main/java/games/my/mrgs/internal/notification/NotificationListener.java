/*
 * Callback that receives a notification's payload map when the notification is clicked.
 */
package games.my.mrgs.internal.notification;

import androidx.annotation.NonNull;

import games.my.mrgs.MRGSMap;

public interface NotificationListener {
    void onNotificationClicked(@NonNull MRGSMap payload);
}
