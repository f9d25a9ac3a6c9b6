/*
 * Receives Firebase Cloud Messaging data messages and logs their sender and payload. Payloads
 * recognized as notification bundles are turned into Notification objects and handed to
 * NotificationService when it deems them notifiable.
 */
package com.dalvodex.android.push;

import com.dalvodex.android.Intents;
import com.dalvodex.android.notification.Notification;
import com.dalvodex.android.notification.NotificationService;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.norberen.android.logging.Logger;

import java.util.Map;

public class PushService extends FirebaseMessagingService {

    private static final String TAG = "PushService";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        String from = message.getFrom();
        Map data = message.getData();
        Logger.d(TAG, "onMessageReceived From " + from + "; data = " + Intents.dumpExtras(data));

        // Messages whose data is not a notification bundle are only logged.
        if (Notification.isNotificationBundle(data)) {
            handleNotificationBundle(data);
        }
    }

    private void handleNotificationBundle(Map data) {
        final Notification notification = Notification.fromBundle(data);
        // fromBundle can yield null, which is dropped, as are notifications that isNotifiable
        // rejects.
        if (notification != null && NotificationService.isNotifiable(notification)) {
            NotificationService.addNotification(this, notification);
        }
    }

}
