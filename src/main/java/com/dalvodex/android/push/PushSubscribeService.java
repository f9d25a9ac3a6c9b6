/*
 * Background intent service that fetches the current Firebase instance token and reports it to the
 * server through the injected DeviceService. It records in InternalPrefs whether that call
 * succeeded, then subscribes the device to each topic in TOPICS.
 */
package com.dalvodex.android.push;

import android.content.Intent;

import com.dalvodex.android.di.ApplicationComponent;
import com.dalvodex.android.services.DeviceService;
import com.dalvodex.android.services.InjectIntentService;
import com.dalvodex.android.utils.InternalPrefs;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.norberen.android.logging.Logger;

import java.io.IOException;

import javax.inject.Inject;

public class PushSubscribeService extends InjectIntentService {

    private static final String TAG = "PushSubscribeService";
    private static final String[] TOPICS = {"global"};

    @Inject
    DeviceService deviceService;

    public PushSubscribeService() {
        super(TAG);
    }

    @Override
    protected void injectComponent(ApplicationComponent component) {
        component.inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.d(TAG, "onHandleIntent: " + intent);
        try {
            // TAG is a string constant, so every instance locks the same object and two intents
            // cannot run token fetch, registration and subscription at the same time.
            synchronized (TAG) {
                String token = FirebaseInstanceId.getInstance().getToken();
                // Logs only whether a token exists, not its value.
                Logger.d(TAG, "FCM Token received: " + (token != null));
                // The flag is stored before subscribing, so a later subscription failure leaves it
                // as the server call reported.
                InternalPrefs.setGcmRegistered(sendRegistrationToServer(token));
                subscribeTopics();
            }
        } catch (Exception e) {
            // Any failure, including an IOException from subscribeTopics, is only logged here.
            Logger.e(TAG, "Failed to complete token refresh", e);
        }
    }

    private boolean sendRegistrationToServer(String token) {
        Logger.d(TAG, "sendRegistrationToServer");
        return deviceService.updateGcmToken(token);
    }

    private void subscribeTopics() throws IOException {
        for (String topic : TOPICS) {
            FirebaseMessaging.getInstance().subscribeToTopic(topic);
        }
    }
}
