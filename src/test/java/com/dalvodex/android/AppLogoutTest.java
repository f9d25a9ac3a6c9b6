/*
 * Tests App.onLogout(true) for a user who is logged in and whose account was loaded. When a branch
 * landing page is stored, logout clears the tokens, the user id and the OwnAccount rows, starts
 * NotificationService with the remove action, and opens WebActivity on the branch page. When no
 * branch page is stored, it clears the landing page and cid and starts StartActivity in a cleared
 * task.
 */
package com.dalvodex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalvodex.android.model.profile.OwnAccount;
import com.dalvodex.android.notification.NotificationService;
import com.dalvodex.android.services.UserService;
import com.dalvodex.android.ui.activities.StartActivity;
import com.dalvodex.android.utils.InternalPrefs;
import com.dalvodex.android.web.WebActivity;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Before;
import org.junit.Test;

public class AppLogoutTest extends AppTestCase {

    @Before
    public void setUp() {
        startBackend();
        logIn(backend, "anna@example.com");
        // Loads the account so there is an OwnAccount row and a user id for logout to clear.
        userService().account();
        InternalPrefs.setLandingPage("https://de.app-host.example/mobileindex.html");
        // Forgets the services started while the app was set up, so getNextStartedService returns
        // the one that logout starts.
        shadowOf(app()).clearStartedServices();
    }

    @Test
    public void logoutClearsTheLoginAndOpensTheBranchLandingPage() {
        InternalPrefs.setBranchLandingPage("https://de.app-host.example");

        app().onLogout(true);

        assertNull(InternalPrefs.getAccessToken());
        assertNull(InternalPrefs.getRefreshToken());
        assertEquals("", UserService.getUserId());
        assertTrue(SQLite.select().from(OwnAccount.class).queryList().isEmpty());
        assertEquals(NotificationService.ACTION_REMOVE, shadowOf(app()).getNextStartedService().getAction());
        // The branch landing page becomes the new landing page in place of the mobileindex page
        // set in setUp.
        assertEquals("https://de.app-host.example", InternalPrefs.getLandingPage());
        assertEquals(WebActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutWithoutABranchGoesBackToTheCountryChoice() {
        InternalPrefs.setCid("c1");
        InternalPrefs.setInstallEvent("7.8.0");

        app().onLogout(true);

        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        // The restart must clear the existing task instead of stacking StartActivity on top of it.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(InternalPrefs.getLandingPage());
        assertNull(InternalPrefs.getCid());
    }
}
