/*
 * Tests NotificationService by calling its handler directly. The static helpers start the service
 * with an intent, and runStartedService takes that intent from the shadow application and passes
 * it to onHandleIntent. add builds a Notification from a push data map through fromBundle. The
 * tests check the stored rows, the notifications posted under each category id, the page each tap
 * opens, the events tracked at the backend, and which types or logged-out states are dropped.
 */
package com.dalvodex.android.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;

import com.dalvodex.android.AppTestCase;
import com.dalvodex.android.web.WebActivity;
import com.dalvodex.android.utils.InternalPrefs;
import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.List;
import java.util.Map;


public class NotificationServiceTest extends AppTestCase {

    private NotificationService service;
    private NotificationManager manager;

    @Before
    public void setUp() {
        startBackend();
        logIn(backend, "anna@example.com");
        // Loads the account so the logged-in user is known when notifications are handled.
        userService().account();
        InternalPrefs.setLandingPage("https://de.app-host.example");
        // The service is created but not started, and its onHandleIntent is called by hand.
        service = Robolectric.buildIntentService(NotificationService.class).create().get();
        manager = app().getSystemService(NotificationManager.class);
        // Clears the services started during setup, so getNextStartedService returns only intents
        // from add and the remove helpers.
        shadowOf(app()).clearStartedServices();
    }

    /** Hands the intent the app started for the service to the service, as Android does. */
    private void runStartedService() {
        Intent intent = shadowOf(app()).getNextStartedService();
        assertEquals(NotificationService.class.getName(), intent.getComponent().getClassName());
        service.onHandleIntent(intent);
    }

    private void add(String type, String chatType, String sender, String text) {
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        // Types other than chat put a null chat type into the map.
        data.put("CHAT_MESSAGE_TYPE", chatType);
        data.put("sender", sender);
        data.put("text", text);
        NotificationService.addNotification(app(), Notification.fromBundle(data));
        runStartedService();
    }

    private static List<Notification> stored() {
        return SQLite.select().from(Notification.class).queryList();
    }

    @Test
    public void notificationsAreStoredShownPerCategoryAndRemoved() {
        add("CHAT_MESSAGE", "PLAIN", "u-1002", "Hi there");
        add("CHAT_MESSAGE", "PLAIN", "u-1002", "Still there?");
        add("VISIT", null, "u-1005", null);

        assertEquals(3, stored().size());
        // The sender name is not in the data map and is filled in from the sender id.
        assertEquals("Ben", stored().get(0).getSenderName());
        // a non-premium user does not see the chat text
        assertEquals("", stored().get(0).getText());
        // Each category posts a single notification whose id is the category ordinal. So two chats
        // from one sender stack into one notification, with number 2 and two text lines.
        android.app.Notification chat = shadowOf(manager).getNotification(Notification.Category.CHAT.ordinal());
        assertEquals("Ben sent you a message", chat.extras.getString(android.app.Notification.EXTRA_TITLE));
        assertEquals(2, chat.number);
        assertEquals(2, chat.extras.getCharSequenceArray(android.app.Notification.EXTRA_TEXT_LINES).length);
        Intent tap = shadowOf(chat.contentIntent).getSavedIntent();
        // With more than one chat message, a tap opens the conversations list. The single-message
        // test below opens the one conversation.
        assertEquals("https://de.app-host.example/mobileindex.html#/messaging/conversations", tap.getStringExtra(WebActivity.EXTRA_HOSTNAME));
        android.app.Notification visit = shadowOf(manager).getNotification(Notification.Category.VISIT.ordinal());
        assertEquals("u-1005 visited your profile", visit.extras.getString(android.app.Notification.EXTRA_TITLE));
        assertEquals("https://de.app-host.example/mobileindex.html#/contacts/visitors",
                shadowOf(visit.contentIntent).getSavedIntent().getStringExtra(WebActivity.EXTRA_HOSTNAME));
        // Tracked events reach the backend from background work, so the test waits until all three
        // arrive before reading the last one.
        waitFor(() -> backend.trackedEvents().size() == 3);
        JsonObject received = backend.trackedEvents().get(2);
        assertEquals("NOTIFICATION_RECEIVED", received.get("type").getAsString());
        assertEquals("VISIT", received.getAsJsonObject("parameters").get("source").getAsString());

        // Removing by category and sender deletes both chat rows and cancels the chat
        // notification, while the visit row stays.
        NotificationService.removeNotifications(app(), Notification.Category.CHAT, "u-1002");
        runStartedService();
        assertEquals(1, stored().size());
        assertNull(shadowOf(manager).getNotification(Notification.Category.CHAT.ordinal()));

        // Without a category or sender, every row and every posted notification is removed.
        NotificationService.removeNotifications(app());
        runStartedService();
        assertTrue(stored().isEmpty());
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void singleChatNotificationOpensTheConversationAndPremiumSeesItsText() {
        // Logging in as the second account switches to a user who sees chat text, so a single
        // message shows as the notification text.
        logIn(backend, "ben@example.com");
        userService().account();

        add("CHAT_MESSAGE", "PLAIN", "u-1001", "Hello Ben");

        android.app.Notification chat = shadowOf(manager).getNotification(Notification.Category.CHAT.ordinal());
        assertEquals("Hello Ben", chat.extras.getString(android.app.Notification.EXTRA_TEXT));
        assertEquals("https://de.app-host.example/mobileindex.html#/messaging/conversation/u-1001",
                shadowOf(chat.contentIntent).getSavedIntent().getStringExtra(WebActivity.EXTRA_HOSTNAME));
    }

    @Test
    public void onlyNotifiableTypesOfALoggedInUserAreStored() {
        // A FAVORITE_ADDED chat and a SYSTEM type are not stored. Once the user is no longer
        // authenticated, even a VISIT is dropped.
        add("CHAT_MESSAGE", "FAVORITE_ADDED", "u-1002", "x");
        add("SYSTEM", null, null, "x");
        InternalPrefs.setAuthenticated(false);
        add("VISIT", null, "u-1002", null);

        assertTrue(stored().isEmpty());
        assertEquals(0, shadowOf(manager).size());
    }
}
