/*
 * Tests App.onCreate. It creates the notification channel, starts NotificationService with the
 * refresh action and builds the application component. It also preloads the logged-in user's
 * nickname and id from the backend and stores whether the device counts as an emulator. An
 * installed package with a known emulator name makes the device count as one.
 */
package com.dalvodex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.dalvodex.android.notification.NotificationService;
import com.dalvodex.android.services.UserService;
import com.dalvodex.android.utils.InternalPrefs;

import org.junit.Test;

public class AppStartTest extends AppTestCase {

    @Test
    public void startSetsUpTheAppAndPreloadsTheOwnAccount() {
        startBackend();
        logIn(backend, "anna@example.com");

        app().onCreate();

        NotificationManager manager = app().getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("Dalvodex_identifier"));
        Intent refresh = shadowOf(app()).getNextStartedService();
        assertEquals(NotificationService.ACTION_REFRESH, refresh.getAction());
        assertNotNull(app().getApplicationComponent());
        // The account and the emulator flag are stored after work done off the main thread, so
        // waitFor polls until each value appears.
        waitFor(() -> "Anna".equals(UserService.getNickname()));
        assertEquals("u-1001", UserService.getUserId());
        waitFor(() -> InternalPrefs.getDefaultPreferences().contains(InternalPrefs.PREFS_KEY_IS_EMULATOR));
        // With no such package installed, the stored flag is false.
        assertFalse(InternalPrefs.isEmulator());
    }

    @Test
    public void startMarksAnEmulatorByItsInstalledPackage() {
        PackageInfo bluestacks = new PackageInfo();
        bluestacks.packageName = "com.bluestacks";
        // Registers the package with the shadow PackageManager so the emulator check finds it
        // installed.
        shadowOf(app().getPackageManager()).installPackage(bluestacks);

        app().onCreate();

        waitFor(InternalPrefs::isEmulator);
    }
}
