/*
 * Checks how StartActivity routes. A first start loads the country list from the backend; once a
 * country is chosen and saved, it stores the landing page, branch, country and language and opens
 * WebActivity. A start with a stored landing page goes straight to WebActivity without a backend
 * request. Deep links to allowed pages on the own host open WebActivity on that URL, while other
 * links fall back to the normal start. It also checks the launcher entries and that a failed list
 * load shows an error view whose retry loads the list again.
 */
package com.dalvodex.android.ui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.dalvodex.android.AppTestCase;
import com.dalvodex.android.utils.InternalPrefs;
import com.dalvodex.android.web.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

public class StartActivityTest extends AppTestCase {

    @Before
    public void setUp() {
        startBackend();
        shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    private StartActivity launch(Intent intent) {
        // setup runs create, start and resume, so any activity that StartActivity starts during
        // those steps is already recorded when the helper returns.
        return Robolectric.buildActivity(StartActivity.class, intent).setup().get();
    }

    private static StartActivity openCountryList(StartActivity activity) {
        // The country button gets its listener only after the list has loaded, so the click waits
        // for it.
        waitFor(activity.selectCountryButton::hasOnClickListeners);
        activity.selectCountryButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void countryChoiceStoresTheBranchAndOpensTheWebView() {
        // The controller is kept so the screen can be recreated the way a rotation would.
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class, launcherIntent()).setup();
        openCountryList(controller.get());
        // a rotation with the list open recreates the screen, which offers the list again
        StartActivity activity = openCountryList(controller.recreate().get());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        CharSequence[] items = shadowOf(dialog).getItems();
        // LU is an unused country; Schweiz has two languages and shows them.
        assertArrayEquals(new CharSequence[]{"Deutschland", "Österreich", "Schweiz (de)", "Schweiz (fr)"}, items);
        // No country has been picked yet, so the save button is hidden.
        assertEquals(View.INVISIBLE, activity.saveButton.getVisibility());

        // Index 3 is Schweiz (fr). Saving it stores the CH host as both landing and branch page,
        // with country CH and language fr.
        shadowOf(dialog).clickOnItem(3);
        assertEquals("Schweiz (fr)", activity.selectCountryButton.getText().toString());
        activity.saveButton.performClick();

        assertEquals("https://ch.app-host.example", InternalPrefs.getLandingPage());
        assertEquals("https://ch.app-host.example", InternalPrefs.getBranchLandingPage());
        assertEquals("CH", InternalPrefs.getCountryCode());
        assertEquals("fr", InternalPrefs.getLanguageCode());
        assertEquals(WebActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launcherListsLoginAndBackendChoiceBesideTheStart() {
        PackageManager packageManager = app().getPackageManager();
        // Restricting the launcher query to the app's own package yields three labelled entries,
        // yet getLaunchIntentForPackage still picks StartActivity.
        List<ResolveInfo> entries = packageManager.queryIntentActivities(launcherIntent().setPackage(app().getPackageName()), 0);
        assertEquals(new HashSet<>(Arrays.asList("Dalvodex", "Log in", "Backend choice")),
                entries.stream().map(entry -> entry.loadLabel(packageManager).toString()).collect(Collectors.toSet()));
        assertEquals(StartActivity.class.getName(), packageManager.getLaunchIntentForPackage(app().getPackageName()).getComponent().getClassName());
    }

    @Test
    public void failedListShowsTheErrorViewWhoseRetryLoadsAgain() {
        // With the backend down, the list request fails and the switcher shows child 1, the error
        // view. Retrying after the backend is back returns to child 0 and wires up the country
        // button.
        backend.setDown(true);
        StartActivity activity = launch(launcherIntent());
        waitFor(() -> activity.errorSwitcher.getDisplayedChild() == 1);

        backend.setDown(false);
        activity.findViewById(com.dalvodex.android.R.id.retry).performClick();
        waitFor(() -> activity.errorSwitcher.getDisplayedChild() == 0);
        assertTrue(activity.selectCountryButton.hasOnClickListeners());
    }

    @Test
    public void returningStartOpensTheStoredLandingPage() {
        InternalPrefs.setLandingPage("https://de.app-host.example");

        // The stored landing page makes the start skip the country list, so the backend receives
        // no request at all.
        StartActivity activity = launch(launcherIntent());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(backend.requests().isEmpty());
    }

    @Test
    public void whitelistedDeepLinkOpensTheWebViewOnIt() {
        InternalPrefs.setLandingPage("https://de.app-host.example");
        // the second link carries an address of its own
        for (String url : new String[]{"https://de.app-host.example/mobileindex.html#/contacts/matches",
                "https://de.app-host.example/mobileindex.html?back=https://de.app-host.example/#/contacts/matches"}) {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The manifest resolves each link to StartActivity, so the link reaches the activity's
            // own URL check.
            assertEquals(StartActivity.class.getName(), app().getPackageManager().resolveActivity(link, 0).activityInfo.name);

            StartActivity activity = launch(link);

            Intent next = shadowOf(activity).getNextStartedActivity();
            // Each link is handed to the web view unchanged, and the start screen finishes.
            assertEquals(url, next.getStringExtra(WebActivity.EXTRA_HOSTNAME));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void otherDeepLinksFallThroughToTheNormalStart() {
        InternalPrefs.setLandingPage("https://de.app-host.example");

        // a foreign host, a blacklisted page on the app's own host, and an app link while logged out
        for (String url : new String[]{"https://elsewhere.example/page", "https://de.app-host.example/terms.pdf",
                "dalvodex://de.app-host.example/mobileindex.html"}) {
            StartActivity activity = launch(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

            Intent next = shadowOf(activity).getNextStartedActivity();
            // A link that falls through starts WebActivity without a hostname extra, so the web
            // view does not open the link's URL.
            assertNull(next.getStringExtra(WebActivity.EXTRA_HOSTNAME));
            assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        }

        // an app link without "://" while logged in
        logIn(backend, "anna@example.com");
        // Loading the account stores it, so the link below is judged as coming from a logged-in
        // user.
        userService().account();
        StartActivity activity = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("dalvodex:mobileindex.html")));
        assertNull(shadowOf(activity).getNextStartedActivity().getStringExtra(WebActivity.EXTRA_HOSTNAME));
    }
}
