/*
 * Checks the push path under Robolectric. A data message given to PushService starts
 * NotificationService with an add intent; when that service is run by hand, it stores the
 * notification and posts it to the notification manager. A page load by a logged-in user starts
 * PushSubscribeService; when run, it registers the device with the backend stub and sets the
 * registered flag. Both tests rely on the backend and login from setUp, so the sender id resolves
 * to a name.
 */
package com.dalvodex.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;

import com.dalvodex.android.AppTestCase;
import com.dalvodex.android.notification.Notification;
import com.dalvodex.android.notification.NotificationService;
import com.dalvodex.android.utils.InternalPrefs;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PushServiceTest extends AppTestCase {

    @Before
    public void setUp() {
        startBackend();
        logIn(backend, "anna@example.com");
        // Clears the services already recorded during setup, so getNextStartedService below
        // returns only the ones the test itself triggers.
        shadowOf(app()).clearStartedServices();
    }

    @Test
    public void dataMessageOfAKnownTypeBecomesAStoredShownNotification() {
        PushService push = Robolectric.buildService(PushService.class).create().get();

        push.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("type", "LIKE").addData("sender", "u-1003").build());
        // This type is not one the service maps to a notification; the final null check shows that
        // it starts no further service.
        push.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("type", "UNKNOWN").addData("sender", "u-1003").build());

        Intent add = shadowOf(app()).getNextStartedService();
        assertEquals(NotificationService.ACTION_ADD, add.getAction());
        // Robolectric records started services without running them, so the intent service is
        // built and its handler is called by hand. Only then does the notification reach the
        // database and the notification manager.
        Robolectric.buildIntentService(NotificationService.class, add).create().handleIntent();
        assertEquals("Clara", SQLite.select().from(Notification.class).querySingle().getSenderName());
        // Posted notifications are looked up by their category's ordinal used as the id; a LIKE
        // message lands under COMPLIMENT.
        android.app.Notification shown = shadowOf(app().getSystemService(NotificationManager.class))
                .getNotification(Notification.Category.COMPLIMENT.ordinal());
        assertEquals("Clara likes you", shown.extras.getString(android.app.Notification.EXTRA_TITLE));
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void registrationSendsTheDeviceAndStoresTheAnswer() {
        // Creates the Firebase init provider by hand, so Firebase is initialised in the test app
        // before the subscribe service runs.
        Robolectric.buildContentProvider(FirebaseInitProvider.class).create(app().getPackageName() + ".firebaseinitprovider");
        // A fixed ANDROID_ID gives the registered device the key that the backend stub is then
        // queried with.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");

        // a page load of a logged-in user whose device is not registered yet starts the registration
        app().updateAuthentication("https://de.app-host.example/mobileindex.html", "", () -> { });
        Intent subscribe = shadowOf(app()).getNextStartedService();
        assertEquals(PushSubscribeService.class.getName(), subscribe.getComponent().getClassName());
        // Runs the subscribe intent synchronously. Afterwards the backend holds the device with
        // its OS name, and the registered flag is set.
        Robolectric.buildIntentService(PushSubscribeService.class, subscribe).create().handleIntent();

        assertNotNull(backend.device("device-1"));
        assertEquals("Android", backend.device("device-1").get("osName").getAsString());
        assertTrue(InternalPrefs.isGcmRegistered());
    }
}
