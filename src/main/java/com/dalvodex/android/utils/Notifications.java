/*
 * Creates a notification channel from the values in a NotificationSettings object and returns its
 * id. On devices below API 26, where channels do not exist, nothing is created and null is
 * returned, so callers must handle a null id.
 */
package com.dalvodex.android.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.dalvodex.android.notification.NotificationSettings;

public class Notifications {

    public static String createNotificationChannel(Context context, NotificationSettings notificationSettings) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = notificationSettings.getChannelId();
            CharSequence name = notificationSettings.getChannelName();
            String description = notificationSettings.getChannelDescription();
            int importance = notificationSettings.getChannelImportance();
            boolean enableVibrate = notificationSettings.isChannelEnableVibrate();
            int lockscreenVisibility = notificationSettings.getChannelLockScreenVisibility();
            // All settings are applied before createNotificationChannel. Once a channel exists,
            // the platform keeps most of its behaviour, so later changes to importance or
            // vibration here do not change an existing channel with the same id.
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            channel.setDescription(description);
            channel.enableVibration(enableVibrate);
            channel.setLockscreenVisibility(lockscreenVisibility);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);

            return id;
        }
        return null;
    }
}
